package com.syrezo.coromant.startvalues.library.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrezo.coromant.startvalues.library.R;
import com.syrezo.coromant.startvalues.library.utils.ApplicationConstants;

public class InfoActivity extends BaseActivity {

	private TextView mMetricView;
	private TextView mImperialView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		SharedPreferences prefs = getSharedPreferences("imperialUnits",
				Context.MODE_PRIVATE);
		// Loads the saved choice into the shared static, which other code such as
		// FilterListViewAdapter reads; the default is metric.
		ApplicationConstants.isImperialUnits = prefs.getBoolean("iu", false);

		String assetFilename = getAssetFilename();
		WebView wv = (WebView) findViewById(R.id.webcontent_view);
		AssetManager assetManager = getResources().getAssets();

		// Opening and closing the asset checks that it exists; a missing file or missing extra
		// throws, the exception is swallowed, and the WebView stays blank.
		try {
			assetManager.open(assetFilename).close();
			wv.loadUrl("file:///android_asset/" + assetFilename);
		} catch (Exception e) {
		}
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only this exact custom-scheme URL is intercepted; every other URL gets the
				// default handling.
				if (isURLMatching(url)) {
					openNextActivity();
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		setupButtons();
		setupToolbar();
	}

	private String getAssetFilename() {
		return getIntent().getStringExtra("assetFilename");
	}

	private View.OnClickListener doneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setResult(RESULT_OK);
			finish();
		}
	};

	private View.OnClickListener toggleUnitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view decides: imperial_view selects imperial, and any other view with
			// this listener (metric_view) selects metric.
			boolean selectImperialUnit = (v.getId() == R.id.imperial_view);
			SharedPreferences preferences = getSharedPreferences(
					"imperialUnits", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			ApplicationConstants.isImperialUnits = selectImperialUnit;
			editor.putBoolean("iu", selectImperialUnit);
			// commit() writes the preference synchronously before the UI is updated.
			editor.commit();
			updateUnitOfMeasureSelectionUI();
		}
	};

	private void setupButtons() {
		((Button) findViewById(R.id.done_btn)).setOnClickListener(doneListener);
		// The "shouldShowBottomBar" extra defaults to true. When it is false, the unit views are
		// never looked up, so mMetricView and mImperialView stay null and
		// updateUnitOfMeasureSelectionUI must not be called.
		boolean showSetings = getIntent().getBooleanExtra("shouldShowBottomBar", true);

		RelativeLayout mBottomLayout = (RelativeLayout) findViewById(R.id.button_layout);
		mBottomLayout.setVisibility(showSetings ? View.VISIBLE : View.GONE);

		if (showSetings) {
			mMetricView = (TextView) findViewById(R.id.metric_view);
			mMetricView.setOnClickListener(toggleUnitListener);
			mImperialView = (TextView) findViewById(R.id.imperial_view);
			mImperialView.setOnClickListener(toggleUnitListener);
			updateUnitOfMeasureSelectionUI();
		}
	}

	/**
	 * The selected unit gets a dark_tint background with default_background text; the other unit
	 * gets a transparent background with dark_tint text.
	 */
	private void updateUnitOfMeasureSelectionUI() {
		if (ApplicationConstants.isImperialUnits) {
			mImperialView.setBackgroundResource(R.color.dark_tint);
			mImperialView.setTextColor(getResources().getColor(
					R.color.default_background));

			mMetricView.setBackgroundResource(android.R.color.transparent);
			mMetricView.setTextColor(getResources().getColor(
					R.color.dark_tint));
		} else {
			mMetricView.setBackgroundResource(R.color.dark_tint);
			mMetricView.setTextColor(getResources().getColor(
					R.color.default_background));

			mImperialView.setBackgroundResource(android.R.color.transparent);
			mImperialView.setTextColor(getResources().getColor(
					R.color.dark_tint));
		}
	}

	/**
	 * Test if it the URL for the TermsOfUse page. However it does not
	 * understand is the page has already been opened. That must be
	 * handled thru change of parameters to the Intent.
	 * 
	 * @param url
	 * @return true if the URL is for the TermsOfUse page.
	 */
	protected boolean isURLMatching(String url) {
		if (url.equals("start-values-app://TermsOfUse.html")) {
			return true;
		}
		return false;
	}

	/**
	 * "fromMenu" true makes TermsOfUseScreen show the terms read-only, whatever was accepted
	 * before.
	 */
	protected void openNextActivity() {
		Intent intent = new Intent(this, TermsOfUseScreen.class);
		intent.putExtra("fromMenu", true);
		startActivity(intent);
	}
}
