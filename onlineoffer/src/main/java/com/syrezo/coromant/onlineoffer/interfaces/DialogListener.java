/*
 * Callback through which an implementer is asked to close its info dialog.
 */
package com.syrezo.coromant.onlineoffer.interfaces;

public interface DialogListener {
	
	public void dismissInfoDialog();

}
