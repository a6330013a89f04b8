/*
 * Creates the ZXing scanner view as the fragment's whole view. The camera runs only while the
 * fragment is resumed, and each decoded text goes to the listener set by setResultListener.
 */
package com.syrezo.coromant.onlineoffer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.syrezo.coromant.onlineoffer.interfaces.IScanResult;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The camera scanner of ScannerActivity: while resumed it decodes the preview and hands the text
 * of a barcode to the listener.
 */
public class ScannerFragment extends Fragment implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    private IScanResult mResultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScannerView = new ZXingScannerView(getActivity());
        return mScannerView;
    }

    public void setResultListener(IScanResult resultListener) {
        mResultListener = resultListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so no result arrives without one.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here frees the camera while the screen is hidden.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // Without a listener the result is dropped.
        if (mResultListener != null) {
            mResultListener.onReceiveScannedOutput(result.getText());
        }
    }
}
