/*
 * Hosts the scanner fragment declared in the layout and hands a scanned barcode back to the
 * calling activity. The fragment reports results to this activity as its listener. The barcode is
 * returned in a "barcode" extra with RESULT_OK, and the activity finishes.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.BaseActivity;
import com.syrezo.coromant.onlineoffer.fragments.ScannerFragment;
import com.syrezo.coromant.onlineoffer.interfaces.IScanResult;

public class ScannerActivity extends BaseActivity implements IScanResult {

	private ScannerFragment	fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		FragmentManager fragmentManager = getSupportFragmentManager();

		setContentView(R.layout.activity_scanner_fragment);

		// The fragment comes from the layout, so this lookup works only after setContentView.
		fragment = (ScannerFragment) fragmentManager.findFragmentById(R.id.scanner_fragment);

		fragment.setResultListener(this);

		setupToolbar();
	}

	@Override
	public void onReceiveScannedOutput(String barcode) {

		Intent data = new Intent();
		data.putExtra("barcode", barcode);
		setResult(RESULT_OK, data);
		finish();
	}
}
