/*
 * Hosts the scanner fragment and hands the decoded text back to the activity that started it.
 * onCreate inflates the layout, looks up the fragment and registers itself as the fragment's
 * result listener. onReceiveScannedOutput puts the text in the "barcode" extra, sets RESULT_OK and
 * finishes.
 */
package com.syrezo.coromant.startvalues.library.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.syrezo.coromant.startvalues.library.R;
import com.syrezo.coromant.startvalues.library.fragments.BarcodeScannerFragment;
import com.syrezo.coromant.startvalues.library.interfaces.IScanResult;

public class BarcodeScannerActivity extends BaseActivity implements IScanResult {

    private BarcodeScannerFragment mScannerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.barcode_scanner_fragment);
        // The lookup has to come after setContentView, because that call adds the layout that
        // holds this fragment id.
        mScannerFragment=(BarcodeScannerFragment)fragmentManager.findFragmentById(R.id.barcode_scanner_fragment);
        mScannerFragment.setResultListener(this);
        setupToolbar();
    }

    @Override
    public void onReceiveScannedOutput(String text) {
        Intent intent = new Intent();
        // HomeScreen.onActivityResult reads this same "barcode" key.
        intent.putExtra("barcode", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
