/*
 * Shows a camera barcode scanner as the fragment's view. The camera runs between onResume and
 * onPause, and the text of each decoded result goes to the listener given to setResultListener.
 */
package com.syrezo.coromant.startvalues.library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.syrezo.coromant.startvalues.library.interfaces.IScanResult;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Shows the camera scanner while resumed and hands the text of a decoded barcode to the listener.
 */
public class BarcodeScannerFragment extends Fragment implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    private IScanResult mResultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onResume and onPause use this view, so they depend on onCreateView having run first.
        mScannerView = new ZXingScannerView(getActivity());
        return mScannerView;
    }

    public void setResultListener(IScanResult resultListener) {
        mResultListener = resultListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        // The handler is set again before the camera starts each time the fragment resumes.
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // Results that arrive before a listener is set are dropped.
        if (mResultListener != null) {
            mResultListener.onReceiveScannedOutput(result.getText());
        }
    }
}
