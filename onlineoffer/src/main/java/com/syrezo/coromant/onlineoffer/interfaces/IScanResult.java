/*
 * Scan-result callback made Serializable so implementations can be stored wherever serializable
 * values are accepted.
 */
package com.syrezo.coromant.onlineoffer.interfaces;

import java.io.Serializable;

public interface IScanResult extends Serializable {

	public abstract void onReceiveScannedOutput(final String result);
	
}
