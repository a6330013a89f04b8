/*
 * Manages the quick-order cart, stored in preferences as one string. Each entry is
 * "name<~>code<~>quantity", entries are joined by "<~~>", and new ones are prepended. setupPage
 * parses the string through AppUtil and shows the items or an empty view. persistHistory,
 * updateHistoryQuantity, onClearCartItem and onClearCart rewrite the string. After removals,
 * supportInvalidateOptionsMenu rebuilds the menu so the cart count badge is refreshed. The cart
 * can be exported as a "code,count" text file attached to an email. Picking a search result logs
 * analytics and opens its detail page without touching the cart.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.SearchBaseActivity;
import com.syrezo.coromant.onlineoffer.adapters.QuickOrderHistoryAdapter;
import com.syrezo.coromant.onlineoffer.analytics.AnalyticsUtil;
import com.syrezo.coromant.onlineoffer.fragments.SearchResultFragment;
import com.syrezo.coromant.onlineoffer.models.History;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class QuickOrderActivity extends SearchBaseActivity {

	/**
	 * Badge inside the cart menu item's action view; it is null until onCreateOptionsMenu runs,
	 * which invalidateCartCount checks.
	 */
	private TextView						mActionCartCountView;
	private QuickOrderHistoryAdapter	mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quickorder);
		init();
	}

	private void init() {

		refreshActionBar();
		super.initilize();

		mAdapter = new QuickOrderHistoryAdapter(this, null, this);
		mHistoryListView.setAdapter(mAdapter);

		setupPage();

		setupToolbar();
	}

	@Override
	protected void refreshActionBar() {
		super.setupActionBar(getString(R.string.home_handleorders_shoptools), R.drawable.abc_ic_ab_back_material);
	}

	@Override
	protected void setupScannerActionBar() {
		super.setupActionBar(getString(R.string.home_handleorders_shoptools), 0);
	}

	@Override
	protected void setupSparePartsActionBar() {
		super.setupActionBar(getString(R.string.spare_parts), 0);
	}

	@Override
	protected void setupPage() {

		removeTextWatcher();

		List<History> quickOrderCart = AppUtil.getQuickOrderCart(mPreferenceUtil.getQuickOrderCart());

		if ((quickOrderCart != null) && !quickOrderCart.isEmpty()) {

			toggleView(HISTORY_VIEW);

			mAdapter.setItems(quickOrderCart);

		} else {

			toggleView(EMPTY_VIEW);
		}
	}

	@Override
	protected void onClearCart() {

		// The confirmation dialog appears only when AppUtil reports at least one cart item.
		int qocSize = AppUtil.getQuickOrderCartCount(mPreferenceUtil.getQuickOrderCart());

		if (qocSize > 0) {

			new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom)).setMessage(R.string.clear_history)
					.setPositiveButton(R.string.clear_list, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mPreferenceUtil.clearAllQuickOrderCart();
							resetSearchView();
							setupPage();
							// Forces the menu to be recreated so onCreateOptionsMenu recomputes
							// the badge count.
							supportInvalidateOptionsMenu();
						}
					}).setNegativeButton(R.string.cancel, null).show();
		}
	}

	@Override
	protected void onClearCartItem(String item) {

		// History data exists in shared preference like,
		// Hammer1<~>123<~>1<~~>Hammer2<~>456<~>2

		List<String> qoList = Arrays.asList(mPreferenceUtil.getQuickOrderCart().split("<~~>"));

		StringBuilder newQuickOrderCart = new StringBuilder();

		int size = qoList.size();

		for (int i = 0; i < size; i++) {

			String qo = qoList.get(i);

			List<String> qoToken = Arrays.asList(qo.split("<~>"));

			// An entry is kept when it does not split into exactly three fields or none of its
			// fields equals item. Removing "123" from "Hammer1<~>123<~>1<~~>Hammer2<~>456<~>2"
			// leaves "Hammer2<~>456<~>2". Removing the last entry leaves a trailing "<~~>".
			if ((qoToken.size() != 3) || !qoToken.contains(item)) {

				newQuickOrderCart.append(qo);

				if (i != (size - 1)) {

					newQuickOrderCart.append("<~~>");
				}
			}
		}

		String nQuickOrderCart = newQuickOrderCart.toString();

		mPreferenceUtil.saveQuickOrderCart(nQuickOrderCart);

		setupPage();
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onComposeEmail() {

		List<History> quickOrderCart = AppUtil.getQuickOrderCart(mPreferenceUtil.getQuickOrderCart());

		if ((quickOrderCart != null) && !quickOrderCart.isEmpty()) {

			StringBuilder emailData = new StringBuilder();

			int size = quickOrderCart.size();

			for (int i = 0; i < size; i++) {

				History history = quickOrderCart.get(i);

				// Each line of the attachment is "code,count", and the lines are joined by
				// newlines.
				emailData.append(history.getOrderCode()).append(",").append(history.getCount()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				if (i != (size - 1)) {

					emailData.append("\n"); //$NON-NLS-1$
				}
			}

			// The file lives in the app's private files directory; saveStringToFile writes the
			// text and returns the file to attach.
			File file = getFileStreamPath("Product List.txt"); //$NON-NLS-1$

			file = AppUtil.saveStringToFile(emailData.toString(), file);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("vnd.android.cursor.dir/email"); //$NON-NLS-1$

			Uri data = null;
			try {
				// The authority must match the FileProvider declared for the app. If getUriForFile
				// throws, the email still goes out with subject and body but no attachment.
				data = FileProvider.getUriForFile(this, "com.syrezo.coromant.onlineoffer", file);
			} catch (Exception e) {
				Log.d("", e.getMessage()); //$NON-NLS-1$
			}

			if (data != null) {

				sendIntent.putExtra(Intent.EXTRA_STREAM, data);
				// Lets the app chosen to send the email read the content URI.
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}

			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.product_list));
			sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.quick_order_email_body));
			startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email)));
		}
	}

	@Override
	protected void onNavigateToInfo() {
		Intent intent = new Intent(this, SettingsActivity.class);
		intent.putExtra("com.syrezo.coromant.onlineoffer.EXTRA_INFO", 5000);
		startActivityForResult(intent, 101);
	}
	
	@Override
	public void onResultItemClick(String orderCode, boolean saveToHistory) {
		
		if(saveToHistory)
		{
			AnalyticsUtil.logEventWithScreen("Home Screen", "Usage", "View Detail", orderCode);
		}
		else 
		{
			AnalyticsUtil.logEventWithScreen("Home Screen", "Usage", "Previous search", orderCode);
		}
		
		String url = getQuickOrderDetailUrl(orderCode);

		// Nothing is saved to the cart here, whatever saveToHistory is.
		super.navigateTotWebContent(getString(R.string.product_details), url, 0);
	}

	@Override
	protected void persistHistory(String code, String extra) {

		// History data will be stored in shared preference like,
		// Hammer<~>123<~>1
		String existingHistory = mPreferenceUtil.getQuickOrderCart();

		String nQuickOrderCart = null;

		// A null name is stored as an empty string, so every entry still has three fields.
		extra = TextUtils.isEmpty(extra) ? "" : extra;

		// New entries start at quantity 1. The duplicate test looks for "<~>code<~>", which
		// matches only the middle field. If the code is already present, the string is saved
		// unchanged and the quantity is not incremented.
		if (TextUtils.isEmpty(existingHistory)) {

			nQuickOrderCart = extra + "<~>" + code + "<~>" + 1;

		} else if (!existingHistory.contains("<~>" + code + "<~>")) {

			nQuickOrderCart = extra + "<~>" + code + "<~>" + 1 + "<~~>" + existingHistory;
		} else {

			nQuickOrderCart = existingHistory;
		}

		mPreferenceUtil.saveQuickOrderCart(nQuickOrderCart);
	}

	// when updating quantity

	@Override
	protected void updateHistoryQuantity(String code, String name, int quantity) {

		// Finds the first three-field entry with code in any field and rewrites it. For example,
		// "Hammer<~>123<~>1" with quantity 4 becomes "Hammer<~>123<~>4". When no entry matches,
		// the string is saved unchanged.
		String existingHistory = mPreferenceUtil.getQuickOrderCart();

		name = TextUtils.isEmpty(name) ? "" : name;

		String[] tempList = existingHistory.split("<~~>");

		String toReplace = null;

		for (String list : tempList) {

			List<String> qo = Arrays.asList(list.split("<~>"));

			if ((qo.size() == 3) && qo.contains(code)) {

				toReplace = list;

				break;
			}
		}

		if (!TextUtils.isEmpty(toReplace)) {

			int startIndex = existingHistory.indexOf(toReplace);

			String sub = existingHistory.substring(startIndex, startIndex + toReplace.length());

			String[] split = sub.split("<~>");

			if ((split.length == 3)) {

				// String.replace rewrites every occurrence of the matched entry text anywhere in
				// the stored string.
				existingHistory = existingHistory.replace(toReplace, name + "<~>" + code + "<~>" + quantity);
			}
		}

		mPreferenceUtil.saveQuickOrderCart(existingHistory);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.menu_quickorder, menu);

		// The cart item uses a custom action view, so its clicks are forwarded through
		// performIdentifierAction to reach the normal menu-item handling.
		final MenuItem cartMenu = menu.findItem(R.id.menu_cart);
		RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(cartMenu);
		mActionCartCountView = (TextView) actionView.findViewById(R.id.cart_count);
		actionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.performIdentifierAction(cartMenu.getItemId(), 0);
			}
		});

		// Called each time the menu is created, so the badge matches the stored cart.
		invalidateCartCount();

		return true;
	}

	private void invalidateCartCount() {

		int cartItemCount = AppUtil.getQuickOrderCartCount(mPreferenceUtil.getQuickOrderCart());

		if (mActionCartCountView != null) {

			// The badge is hidden when the cart is empty and shows the count otherwise.
			if (cartItemCount > 0) {

				mActionCartCountView.setVisibility(View.VISIBLE);
				mActionCartCountView.setText(String.valueOf(cartItemCount));

			} else {

				mActionCartCountView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getCurrentSearchPage() {
		return SearchResultFragment.QUICK_ORDER_SEARCH;
	}
}
