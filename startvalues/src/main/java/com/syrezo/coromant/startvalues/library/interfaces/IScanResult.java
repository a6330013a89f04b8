/*
 * Callback that receives a scanned result as a string; Serializable, so instances can be stored in
 * Bundles.
 */
package com.syrezo.coromant.startvalues.library.interfaces;

import java.io.Serializable;

public interface IScanResult extends Serializable {
    void onReceiveScannedOutput(String result);
}
