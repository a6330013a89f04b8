/*
 * Shows either a remote web page or a bundled HTML asset in a WebView that a subclass supplies,
 * together with the subclass's progress bar and navigation buttons. The subclass provides the
 * views and the URL through the abstract getters. initalize() caches those views and, for remote
 * pages only, enables JavaScript, DOM storage and the "Android" bridge and installs the clients.
 * loadUrl() then loads the remote URL or a language-specific asset file. Finished pages and bridge
 * calls are passed to the overridable hooks manageCart and setUserInfo, which do nothing here.
 * initalize() must run before loadUrl() or loadJavascript().
 */
package com.syrezo.coromant.startvalues.library.activities;

import android.annotation.SuppressLint;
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

import java.util.Locale;

public abstract class HtmlContentActivity extends BaseActivity {

    public static final String ASSET_ABOUT_PRODUCTINFO = "about_productinfo";
    public static final String ASSET_ABOUT_QUICKORDER = "about_quickorder";
    public static final String ASSET_TERMSOFUSE = "termsofuse";

    private static final String TAG = "TAG1";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private LinearLayout ll_bottomBar;
    private ImageButton ib_previous;
    private ImageButton ib_share;
    private ImageButton ib_next;

    /**
     * True makes loadUrl treat getUrl() as an asset base name, and makes initalize skip the web
     * settings and clients.
     */
    protected abstract boolean isFromAsset();
    protected abstract String getUrl();

    protected abstract WebView getWebView();
    protected abstract ProgressBar getProgressBar();
    protected abstract LinearLayout getBottomLayout();
    protected abstract ImageButton getPreviousButton();
    protected abstract ImageButton getShareButton();
    protected abstract ImageButton getForwardButton();

    /**
     * Caches the subclass views and shows the progress bar. Only the chrome client installed for
     * non-asset pages hides the bar, at 100% progress, so on asset pages the bar stays visible
     * unless the subclass hides it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initalize() {
        // Obtaining references to views...
        mWebView = getWebView();
        mProgressBar = getProgressBar();
        ll_bottomBar = getBottomLayout();
        ib_previous = getPreviousButton();
        ib_share = getShareButton();
        ib_next = getForwardButton();

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if(!isFromAsset()) {
            setWebSettings();
            setWebClient();
        }
    }

    protected void loadUrl() {
        // mWebView is null until initalize has run, so this enforces the call order.
        if (mWebView == null) throw new IllegalArgumentException(
                "Must call initalize() before call to load...");

        String targetURL = getUrl().replace("httpss", "https");

        // An empty URL leaves the WebView unchanged.
        if (TextUtils.isEmpty(targetURL)) return;
        Log.d(TAG, "LOAD URL :: "+ targetURL);
        // For asset pages the URL text names the asset; the file comes from the device language.
        if(isFromAsset()) {
            mWebView.loadUrl(getAssetURL(targetURL));
        } else {
            mWebView.loadUrl(targetURL);
        }
    }


    /**
     * Runs script in the current page by loading a javascript: URL; it uses mWebView directly, so
     * initalize must have run.
     */
    protected void loadJavascript(String js) {
        mWebView.loadUrl("javascript:" + js);
    }

    @SuppressLint("JavascriptInterface")
    private void setWebSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // No caching, together with the cache clear in onPageStarted, so each load fetches fresh
        // content; wide viewport with overview mode fits the page to the screen width.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        // Page script reaches JavaScriptInterface as the global object "Android", for example
        // Android.setHTMLInfo(...).
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    private void setWebClient() {
        // Setting ChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Intermediate progress values leave the bar as it is; only 100 hides it.
                if (progress == 100 && mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // Setting ViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.clearCache(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: " + url);
                // A link to another site opens in the browser, away from this page's JavaScript bridge
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Same-host links load in this WebView, and returning true marks the navigation as
                // handled here.
                view.loadUrl(url);
                return true;

            }
            @SuppressLint("NewApi")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.v(TAG, "errorCode: "+errorCode);
                Log.v(TAG, "description: "+description);
                Log.v(TAG, "failingUrl: "+failingUrl);

                // Replaces the failed page with an empty HTML document, so the WebView's own error
                // page is not left on screen.
                view.loadData("",	"text/html", "UTF-8");
                if (!isFinishing()) {
                }
            }


            // Every finished page URL is passed to manageCart, including pages reached through
            // same-host links.
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "FINISHED URL :: "+ url);
                manageCart(url);
            }
        });
    }

    /**
     * Hook that subclasses override to react to each finished page; empty here.
     */
    protected void manageCart(String url) {

    }

    private String getAssetURL(String url) {
        String lang = Locale.getDefault().getLanguage();
        String fileName = url + "_" + lang + ".html";
        return "file:///android_asset/" + fileName;
    }

    class JavaScriptInterface
    {
        @JavascriptInterface
        public void setHTMLInfo(String userInfo)
        {
            setUserInfo(userInfo);
        }
    }

    protected void setUserInfo(String userInfo) {
    }


    /**
     * Back first walks the WebView's history; the activity is left only when there is no earlier
     * page.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
        	super.onBackPressed();
        }
    }

    public void onForwardClick() {
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    /**
     * Shares the WebView's current URL as plain text through a chooser with an empty title.
     */
    public void shareURL () {
        String shareURL = getWebView().getUrl();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareURL);
        startActivity(Intent.createChooser(share, ""));
    }


}
