/*
 * Keeps a history of looked-up product order codes and shows it in a list, or shows an empty view
 * when there is none. The history lives in preferences as one string of codes joined by "<~~>".
 * persistHistory moves a reused code to the front and prepends new ones. persistHistory,
 * onClearCartItem and onClearCart rewrite that string, and the clearing paths call setupPage to
 * rebuild the list. Picking a result logs an analytics event, opens its detail page and, for typed
 * codes, records the code. The history can also be emailed as links to each product's detail page.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.appcompat.view.ContextThemeWrapper;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.SearchBaseActivity;
import com.syrezo.coromant.onlineoffer.adapters.ProductInfoHistoryAdapter;
import com.syrezo.coromant.onlineoffer.analytics.AnalyticsUtil;
import com.syrezo.coromant.onlineoffer.fragments.SearchResultFragment;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductInfoActivity extends SearchBaseActivity {

	/**
	 * Created without items; setupPage fills it from the stored history.
	 */
	private ProductInfoHistoryAdapter	mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productinfo);
		init();
		setupToolbar();
	}

	private void init() {

		refreshActionBar();
		// mHistoryListView is used only after this base initialisation has run.
		super.initilize();

		mAdapter = new ProductInfoHistoryAdapter(this, null, this);
		mHistoryListView.setAdapter(mAdapter);

		setupPage();
	}

	@Override
	protected void refreshActionBar() {
		super.setupActionBar(getString(R.string.find_a_tool), R.drawable.abc_ic_ab_back_material);
	}

	@Override
	protected void setupScannerActionBar() {
		super.setupActionBar(getString(R.string.find_a_tool), 0);
	}

	@Override
	protected void setupPage() {

		removeTextWatcher();

		List<String> productInfoHistory = getProductInfoHistory();

		// Example: a stored "C1<~~>C2" shows two rows, while an empty string yields an empty list
		// and the empty view.
		if ((productInfoHistory != null) && !productInfoHistory.isEmpty()) {

			toggleView(HISTORY_VIEW);

			mAdapter.setItems(productInfoHistory);

		} else {

			toggleView(EMPTY_VIEW);
		}
	}

	@Override
	protected void onClearCart() {

		// An empty stored string counts as zero entries, and in that case no dialog appears.
		final int pinfoHistorySize = TextUtils.isEmpty(mPreferenceUtil.getProductInfoHistory()) ? 0 : getProductInfoHistory().size();

		if (pinfoHistorySize > 0) {

			new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom)).setMessage(R.string.clear_history)
					.setPositiveButton(R.string.clear_list, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On confirm the stored history is wiped, the search view is reset and
							// the page is rebuilt to show the empty view.
							mPreferenceUtil.clearAllProductInfoHistory();
							resetSearchView();
							setupPage();
						}
					}).setNegativeButton(R.string.cancel, null).show();
		}
	}

	@Override
	protected void onClearCartItem(String item) {

		// Drops every entry equal to item and rejoins the rest. Removing the last entry C from
		// "A<~~>B<~~>C" leaves "A<~~>B<~~>", because the separators were appended while A and B
		// were kept. Later splits drop the trailing empty string.
		List<String> productInfoHistory = Arrays.asList(mPreferenceUtil.getProductInfoHistory().split("<~~>"));

		StringBuilder newProductInfoHistory = new StringBuilder();

		int size = productInfoHistory.size();

		for (int i = 0; i < size; i++) {

			String pInfo = productInfoHistory.get(i);

			if (!TextUtils.equals(pInfo, item)) {

				newProductInfoHistory.append(pInfo);

				if (i != (size - 1)) {

					newProductInfoHistory.append("<~~>");
				}

			}
		}

		String nProductInfoHistory = newProductInfoHistory.toString();

		mPreferenceUtil.saveProductInfoHistory(nProductInfoHistory);

		setupPage();
	}

	@Override
	protected void onComposeEmail() {

		List<String> productInfoHistory = getProductInfoHistory();

		if ((productInfoHistory != null) && !productInfoHistory.isEmpty()) {

			StringBuilder emailData = new StringBuilder();

			int size = productInfoHistory.size();

			// Each code is combined with the preferred measure unit to form its detail URL. Spaces
			// become %20 so each link stays a single token in the email text, and entries are
			// separated by a blank line.
			String unit = AppUtil.getMeasureUnit(mPreferenceUtil.getMeasureUnit());

			for (int i = 0; i < size; i++) {

				String code = productInfoHistory.get(i);

				String url = String.format(getString(R.string.product_detail_url_new), code, unit);

				emailData.append(String.format(getString(R.string.product_info_email_body), code, url.replace(" ", "%20")));

				if (i != (size - 1)) {

					emailData.append("\n\n"); //$NON-NLS-1$
				}
			}

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("vnd.android.cursor.dir/email"); //$NON-NLS-1$
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.product_list));
			sendIntent.putExtra(Intent.EXTRA_TEXT, emailData.toString());
			startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email)));
		}
	}

	@Override
	protected void onNavigateToInfo() {
		Intent intent = new Intent(this, SettingsActivity.class);
		// QuickOrderActivity passes 5000 for the same extra, so SettingsActivity can tell the two
		// callers apart.
		intent.putExtra("com.syrezo.coromant.onlineoffer.EXTRA_INFO", 5001);
		startActivityForResult(intent, 101);
	}
	
	@Override
	public void onResultItemClick(String orderCode, boolean saveToHistory) {
		
		// The analytics label separates a typed order code from a tap on a previous search; only
		// typed codes are saved, and saving happens after navigation starts.
		if(saveToHistory)
		{
			AnalyticsUtil.logEventWithScreen("Product info Screen", "Usage", "Order code input", orderCode);
		}
		else 
		{
			AnalyticsUtil.logEventWithScreen("Product info Screen", "Usage", "Previous search", orderCode);
		}
			
		String url = getProductDetailUrl(orderCode);

		super.navigateTotWebContent(getString(R.string.product_details), url, 0);

		if (saveToHistory) {

			persistHistory(orderCode, null);
		}
	}

	@Override
	protected void persistHistory(String code, String extra) {

		String existingHistory = mPreferenceUtil.getProductInfoHistory();
		String nProductInfoHistory = null;

		if (!TextUtils.isEmpty(existingHistory)) {

			// This is a substring test on the whole string. With history "A12<~~>B", saving "A1"
			// takes this branch. remove finds no exact element, so the result is "A1<~~>A12<~~>B".
			if (existingHistory.contains(code)) {

				// move to front
				String[] existinHisArray = existingHistory.split("<~~>"); //$NON-NLS-1$
				// The entries are copied into an ArrayList because the list from Arrays.asList is
				// fixed-size and would throw on remove or add.
				List<String> existinHisList = new ArrayList<String>(Arrays.asList(existinHisArray));
				existinHisList.remove(code);
				existinHisList.add(0, code);

				nProductInfoHistory = TextUtils.join("<~~>", existinHisList);

			} else {

				// A new code is prepended, so the newest entry comes first.
				nProductInfoHistory = code + "<~~>" + existingHistory;
			}

		} else {

			nProductInfoHistory = code;

		}

		mPreferenceUtil.saveProductInfoHistory(nProductInfoHistory);
	}

	/**
	 * Returns an empty modifiable list when nothing is stored, but otherwise the fixed-size
	 * Arrays.asList view, so callers must not add or remove.
	 */
	private List<String> getProductInfoHistory() {

		String productInfoHistory = mPreferenceUtil.getProductInfoHistory();

		List<String> phList = new ArrayList<String>();

		if (!TextUtils.isEmpty(productInfoHistory)) {
			phList = Arrays.asList(productInfoHistory.split("<~~>"));
		}

		return phList;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_productinfo, menu);
		return true;
	}

	@Override
	public int getCurrentSearchPage() {
		return SearchResultFragment.PRODUCT_INFO_SEARCH;
	}
}
