/*
 * Tells the implementer whether a login attempt succeeded.
 */
package com.syrezo.coromant.onlineoffer.interfaces;

public interface LoginResponseListener {

	public void LoginResponse(boolean loginSucceeded);

}
