/*
 * Shows the terms of use before the home screen and records whether they were accepted. The terms
 * appear only when the installed versionCode exceeds AppConstants.PREV_VERSION and either the
 * terms are not yet accepted or the screen was opened from a menu; otherwise HomeScreen starts at
 * once. Accepting stores true and goes home. Declining stores false and shows a dialog while
 * staying on this screen.
 */
package com.syrezo.coromant.startvalues.library.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.syrezo.coromant.startvalues.library.R;
import com.syrezo.coromant.startvalues.library.controller.AppConstants;
import com.syrezo.coromant.startvalues.library.controller.SharedPrefs;

import java.io.IOException;
import java.util.Locale;

public class TermsOfUseScreen extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupToolbar();
		boolean fromMenu = getIntent().getBooleanExtra(
				"fromMenu", false);
		// For example, with a versionCode above PREV_VERSION, terms already accepted and no
		// "fromMenu", the terms are skipped and HomeScreen opens.
		if ((getVersion() > AppConstants.PREV_VERSION) && (!SharedPrefs.getInstance(this)
				.getTermsAccepted() || fromMenu)) {

			setContentView(R.layout.terms_screen);
			// Menu mode is view-only, so neither choice can be changed from here.
			if (fromMenu) {
				((Button) findViewById(R.id.decline)).setVisibility(View.GONE);
				((Button) findViewById(R.id.accept)).setVisibility(View.GONE);
			}
			String lang = Locale.getDefault().getLanguage();
			String fileName = "terms_" + lang + ".html";
			WebView wv = (WebView) findViewById(R.id.helpview);

			AssetManager assetManager = getResources().getAssets();

			// Tries the language file first, for example terms_fr.html, and falls back to
			// terms.html when opening it throws IOException.
			try {
				assetManager.open(fileName).close();
				wv.loadUrl("file:///android_asset/" + fileName);
			} catch (IOException e) {
				wv.loadUrl("file:///android_asset/terms.html");
			}
		} else {
			startHomeScreen();
			
		}
	}

	@SuppressLint("NewApi")
	private int getVersion() {
		int version = -1;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = info.versionCode;
		} catch (Exception e) {
		}
		return version;
	}

	public void decline(View v) {
		SharedPrefs.getInstance(this).setTermsAccepted(false);
		AlertDialog.Builder errorAlert = new AlertDialog.Builder(this);
		errorAlert.setTitle(getString(R.string.terms_of_use));
		errorAlert.setMessage(getString(R.string.decline_error));
		// The dialog's only button just dismisses it, so the user stays on the terms until they
		// accept.
		errorAlert.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorAlert.show();
	}

	public void accept(View v) {
		SharedPrefs.getInstance(this).setTermsAccepted(true);
		startHomeScreen();
	}

	/**
	 * finish() removes this screen, so going back from HomeScreen does not return here.
	 */
	public void startHomeScreen() {
		Intent i = new Intent(this, HomeScreen.class);
		startActivity(i);
		finish();
	}
}
