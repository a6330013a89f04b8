/*
 * Shows the quick-order cart as a remote web page in a WebView and helps with the site's login
 * form. The cart is read from preferences as History entries and turned into a query string of
 * "code|count;" pairs. That string is formatted into the cart URL, which the base class loads
 * through getUrl. When the base class reports a URL through manageCart, one of two things happens.
 * On the login page, JavaScript fills the form from saved credentials and hooks its submit. After
 * that, the activity offers to remember the credentials captured through setUserInfo.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.view.ContextThemeWrapper;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.HtmlContentActivity;
import com.syrezo.coromant.onlineoffer.models.History;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;

import java.util.List;

public class ManageCartActivity extends HtmlContentActivity implements View.OnClickListener {

	/**
	 * Cart URL built from the cart contents and returned by getUrl, so the base class's loadUrl
	 * knows what to load; it stays null until init or loadCart sets it.
	 */
	private String		mActionUrl;
	/**
	 * Credentials captured from the login form as "user~~~password" through setUserInfo; while
	 * this is null the remember-password dialog is never shown.
	 */
	private char[]		mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because every view getter below looks its view up
		// with findViewById.
		setContentView(R.layout.activity_webcontent);
		init();
		initBottomBarView();
	}

	@Override
	protected WebView getWebView() {
		return (WebView) findViewById(R.id.webcontent_view);
	}

	@Override
	protected ProgressBar getProgressBar() {
		return (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override
	protected String getUrl() {
		return mActionUrl;
	}

	@Override
	protected LinearLayout getBottomLayout() {
		return (LinearLayout) findViewById(R.id.ll_bottom_bar);
	}

	@Override
	protected ImageButton getPreviousButton() {
		return (ImageButton) findViewById(R.id.ib_previous);
	}

	@Override
	protected ImageButton getShareButton() {
		return (ImageButton) findViewById(R.id.ib_share);
	}

	@Override
	protected ImageButton getForwardButton() {
		return (ImageButton) findViewById(R.id.ib_next);
	}

	@Override
	protected boolean isFromAsset() {
		return false;
	}

	private void init() {

		initalize();

		// With the auth cookie present, loadCart builds and loads the URL and also sets the action
		// bar and WebViewClient; without it, the URL is built and loaded directly here.
		String cookie = AppUtil.getCookie("https://www.toolshop.example", "CoromantAuth"); //$NON-NLS-1$

		List<History> quickOrderCart = AppUtil.getQuickOrderCart(mPreferenceUtil.getQuickOrderCart());

		if (!TextUtils.isEmpty(cookie)) {

			loadCart();

		} else {

			// Example: a cart holding code A1 with count 2 and code B7 with count 1 gives
			// "A1|2;B7|1;", which is substituted into the cart_url format string.
			mActionUrl = String.format(getString(R.string.cart_url), getQueryString(quickOrderCart));

			loadUrl();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		boolean isAuthenticationSuccess = false;

		// Only request code 1234 with a true AUTHENTICATED extra counts as success; any other
		// result, including a null Intent, closes the activity.
		if ((requestCode == 1234) && (data != null) && data.getBooleanExtra("AUTHENTICATED", false)) {
			isAuthenticationSuccess = true;
		}

		if (isAuthenticationSuccess) {

			loadCart();

		} else {

			finish();
		}
	}

	private void loadCart() {

		// The cart is read again from preferences, so the URL reflects the current contents rather
		// than anything built earlier.
		List<History> quickOrderCart = AppUtil.getQuickOrderCart(mPreferenceUtil.getQuickOrderCart());

		mActionUrl = String.format(getString(R.string.cart_url), getQueryString(quickOrderCart));

		super.setupActionBar(getString(R.string.cart), 0);
		
		super.initalize();

		if (!TextUtils.isEmpty(mActionUrl)) {

			// Both callbacks only delegate to WebViewClient, so the default
			// shouldOverrideUrlLoading applies and links load inside this WebView.
			getWebView().setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

			});

			super.loadUrl();
		}
	}

	/**
	 * Appends "orderCode|count;" for each entry in list order; an empty cart yields an empty
	 * string, and the last pair keeps its trailing ";".
	 */
	private String getQueryString(List<History> quickOrderCart) {

		StringBuilder query = new StringBuilder();

		for (History history : quickOrderCart) {

			query.append(history.getOrderCode()).append("|").append(history.getCount()).append(";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}

		return query.toString();
	}

	@Override
	protected void manageCart(String url) {

		// The order of the checks matters. A URL containing both Login.aspx and Authenticate.aspx
		// gets the prefill script and the submit hook. Any other URL containing Authenticate.aspx
		// triggers the remember dialog.
		if (url.contains("Login.aspx") && url.contains("Authenticate.aspx")) { //$NON-NLS-1$ //$NON-NLS-2$

			// Both scripts run in one call, so the fields are filled before the submit hook is
			// attached.
			super.loadJavascript(prepareJsCodeToSetUserInfo() + "\n" + prepareJsCodeToGetUserInfo());

		} else if (url.contains("Authenticate.aspx")) { //$NON-NLS-1$
			showRememberPasswordDialog();
		}
	}

	@SuppressWarnings("boxing")
	private void showRememberPasswordDialog() {

		// Nothing is shown until the form's submit hook has delivered credentials through
		// setUserInfo.
		if (mUserInfo != null) {

			new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom)).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.information).setMessage(R.string.remember_password_msg)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Yes stores the captured string; No stores an empty string, so
							// prepareJsCodeToSetUserInfo fills empty fields next time.
							mPreferenceUtil.saveUserInfo(new String(mUserInfo));
						}

					}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mPreferenceUtil.saveUserInfo("");
						}

					}).show();
		}
	}

	private String prepareJsCodeToSetUserInfo() 
	{
		String existingInfo = mPreferenceUtil.getUserInfo();
		
		String userName = "";
		String password = "";
		
		// Stored info has the form "user~~~password"; for "ann~~~pw1" the split gives tokens[0]
		// "ann" and tokens[1] "pw1".
		if(!TextUtils.isEmpty(existingInfo))
		{
			String[] tokens = existingInfo.split("~~~"); //$NON-NLS-1$
			
			userName = escapeJs(tokens[0]);
			password = escapeJs(tokens[1]);
		}
		
		// Writes into the first element with class "username" and the second element with class
		// "input"; with no saved info both are set to empty strings.
		StringBuilder code = new StringBuilder()
		.append("var uselessUserName = document.getElementsByClassName(\"username\")[0].value ='") //$NON-NLS-1$
		.append(userName)
		.append("';var uselessPassword = document.getElementsByClassName(\"input\")[1].value ='") //$NON-NLS-1$
		.append(password)
		.append("';"); //$NON-NLS-1$
		
		return code.toString();
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		// Backslashes are replaced first, so the backslashes added later for quotes and line
		// breaks are not doubled again.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	private String prepareJsCodeToGetUserInfo() {
		// The submit handler reads the same two fields the fill script writes and joins them with
		// "~~~". It passes the result to the JavaScript interface exposed as Android, and returns
		// true so the form still submits.
		String code = "document.getElementsByTagName('form')[0].onsubmit = function () {"
				    + "var userName = document.getElementsByClassName(\"username\")[0].value;"
				    + "var password = document.getElementsByClassName(\"input\")[1].value;"
				    + "Android.setHTMLInfo(userName+'~~~'+password);"
				    + "return true;"
				    + "};";
		return code;
	}

	@Override
	protected void setUserInfo(String userInfo) {

		// Null or empty values are ignored, so earlier captured credentials are kept.
		if (!TextUtils.isEmpty(userInfo)) {

			mUserInfo = userInfo.toCharArray();
		}
	}
	
	
	/**
	 * Makes the bottom bar visible and routes clicks on the bar and on its three buttons to
	 * onClick.
	 */
	protected void initBottomBarView() {
		LinearLayout bottomBar = getBottomLayout();
		bottomBar.setVisibility(View.VISIBLE);
		bottomBar.setOnClickListener(this);
		getPreviousButton().setOnClickListener(this);
		getShareButton().setOnClickListener(this);
		getForwardButton().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on the bar itself reach the default branch and do nothing.
		switch (v.getId()) {
		case R.id.ib_previous:
			onBackPressed();
			break;
		case R.id.ib_share:
			shareURL();
			break;
		case R.id.ib_next:
			onForwardClick();
			break;
		default:
			break;
		}
	}

}
