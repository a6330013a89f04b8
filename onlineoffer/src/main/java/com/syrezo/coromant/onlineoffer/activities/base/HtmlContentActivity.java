/*
 * A base for screens that show one web page in a WebView. A subclass supplies the views, the page
 * url and whether the page is a bundled asset. initalize() binds these once and, for pages that
 * are not assets, turns on JavaScript, the "Android" bridge and the two clients, so it has to run
 * before loadUrl(). Finished pages go to manageCart and bridge calls go to setUserInfo, both empty
 * hooks for subclasses. Back and forward walk the WebView's own history.
 */
package com.syrezo.coromant.onlineoffer.activities.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;

public abstract class HtmlContentActivity extends BaseActivity {

  private static final String TAG = "TAG1";

  /**
   * The abstract getters are read once, in initalize(). A null progress bar is skipped, but a null
   * web view makes loadUrl() throw.
   */
  protected abstract WebView getWebView();

  protected abstract ProgressBar getProgressBar();

  protected abstract LinearLayout getBottomLayout();

  protected abstract ImageButton getPreviousButton();

  protected abstract ImageButton getShareButton();

  protected abstract ImageButton getForwardButton();

  /**
   * For asset screens this holds one of the ASSET_ names. Otherwise it is the page url, whose host
   * is also compared with each clicked link.
   */
  protected abstract String getUrl();

  protected abstract boolean isFromAsset();

  // Assets
  public static final String ASSET_ABOUT_PRODUCTINFO = "about_productinfo";
  public static final String ASSET_ABOUT_QUICKORDER = "about_quickorder";
  public static final String ASSET_TERMSOFUSE = "termsofuse";

  private WebView mWebView;
  private ProgressBar mProgressBar;
  private LinearLayout ll_bottomBar;
  private ImageButton ib_previous;
  private ImageButton ib_share;
  private ImageButton ib_next;

  protected void initalize() {
    // Initialize views
    mWebView = getWebView();
    mProgressBar = getProgressBar();
    ll_bottomBar = getBottomLayout();
    ib_previous = getPreviousButton();
    ib_share = getShareButton();
    ib_next = getForwardButton();

    // Show the Progress Bar
    if (mProgressBar != null) {
      // Shown at the start; only the chrome client, which is installed for non-asset pages, hides
      // it again once progress reaches 100.
      mProgressBar.setVisibility(View.VISIBLE);
    }

    // Set the Web Settings...
    if (!isFromAsset()) {
      setWebSettings();
      setWebClient();
    }
  }

  protected void loadUrl() {
    if (mWebView == null) {
      throw new IllegalArgumentException("Must call initalize() before call to load...");
    }

    // Repair URLs that arrive with a malformed "httpss" scheme
    String url = getUrl().replace("httpss", "https");
    if (TextUtils.isEmpty(url)) {
      return;
    }

    Log.d(TAG, "LOAD URL :: " + url);

    if (isFromAsset()) {
      // Here the url is an asset name, for example ASSET_TERMSOFUSE, which getAssetURL turns into
      // the termsofuser_url string resource.
      mWebView.loadUrl(getAssetURL(url));
    } else {
      mWebView.loadUrl(url);
    }
  }

  protected void loadJavascript(String javascript) {
    // Runs the script in the current page through a javascript: url. It needs the web view bound
    // by initalize(), and the script only runs when setWebSettings() has enabled JavaScript.
    mWebView.loadUrl("javascript:" + javascript);
  }

  /**
   * Utility Methods
   */

  private void setWebSettings() {
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);

    webSettings.setDomStorageEnabled(true);
    // Scripts in the page reach this object as window.Android, and its setHTMLInfo call ends in
    // setUserInfo().
    mWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");
    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
  }

  private void setWebClient() {
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {

        if (newProgress == 100 && mProgressBar != null) {
          mProgressBar.setVisibility(View.GONE);
        }
      }
    });

    mWebView.setWebViewClient(new WebViewClient() {

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.clearCache(true);
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(TAG, "shouldOverrideUrlLoading: " + url);
        // A link to another site opens in the browser, away from this page's JavaScript bridge
        if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
          // A url without a host, such as mailto:, also ends up here, since its null host differs
          // from the page host.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
          return true;
        }
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.v(TAG, "errorCode: " + errorCode);
        Log.v(TAG, "description: " + description);
        Log.v(TAG, "failingUrl: " + failingUrl);

        // Blanks the view before the dialog, so the WebView's own error page is not left on
        // screen.
        view.loadData("", "text/html", "UTF-8");

        // A dialog needs the window of a running activity, so none is shown once the screen is
        // finishing.
        if (!isFinishing()) {
          AppUtil.showBadUrlDialog(HtmlContentActivity.this);
        }
      }

      @Override public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "FINISHED URL :: " + url);

        // Show Cart information if required
        manageCart(url);
      }
    });
  }

  private String getAssetURL(String asset) {

    // About Product Info
    if (TextUtils.equals(asset, ASSET_ABOUT_PRODUCTINFO)) {
      return getString(R.string.about_productinfo_url);
    }

    // Quick Order information
    if (TextUtils.equals(asset, ASSET_ABOUT_QUICKORDER)) {
      return getString(R.string.about_quickorder_url);
    }

    // Terms of Use
    else if (TextUtils.equals(asset, ASSET_TERMSOFUSE)) {
      return getString(R.string.termsofuser_url);
    }

    return null;
  }

  /**
   * JavaScript Interface class within the WebView.
   */
  class JavaScriptInterface {

    /**
     * Only annotated methods can be called from page scripts. The call arrives on a WebView
     * background thread, so a setUserInfo override has to post any view changes to the main
     * thread.
     */
    @JavascriptInterface
    public void setHTMLInfo(String info) {
      setUserInfo(info);
    }
  }

  /**
   * Virtual Methods for Interacting with the WebView
   */
  @SuppressWarnings({ "EmptyMethod", "UnusedParameters" })
  protected void manageCart(String url) {
  }

  @SuppressWarnings("UnusedParameters")
  protected void setUserInfo(String info) {
  }

  /**
   * WebView Click Listeners
   */
  @Override public void onBackPressed() {
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @SuppressWarnings("unused")
  public void onForwardClick() {
    if (mWebView != null && mWebView.canGoForward()) {
      mWebView.goForward();
    }
  }

  /**
   * Share URL Tapped
   */
  @SuppressWarnings("unused")
  public void shareURL() {
    // Shares the url the view shows now, after any navigation, rather than the one getUrl()
    // returned.
    String url = getWebView().getUrl();

    Intent share = new Intent();
    share.setAction(Intent.ACTION_SEND);
    share.setType("text/plain");
    share.putExtra(Intent.EXTRA_TEXT, url);
    startActivity(Intent.createChooser(share, ""));
  }
}
