/*
 * Shows a web page whose URL, action-bar title and back icon arrive as intent extras. init reads
 * the extras and shows the bottom bar with previous, share and forward buttons, except for the
 * product-details and spare-part titles. It then sets up the action bar, initialises the base
 * class and loads the page. The bottom-bar buttons route to the base class's back, share and
 * forward handling.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.HtmlContentActivity;

/**
 * The web content activity.
 * It loads the web page whose URL is passed in the intent extras and displays it.
 */
public class WebContentActivity extends HtmlContentActivity implements View.OnClickListener {

    /**
     * Set from the extras in init and returned by getUrl, so it holds the page to load when
     * loadUrl runs.
     */
    private String mActionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcontent);

        init();
        setupToolbar();
    }

    /**
     * Initialization of components available in xml
     */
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

    private void init() {

        Bundle bundle = getIntent().getExtras();
        // Defaults kept when the intent carries no extras bundle.
        int backIcon = 0;
        String actionTitle = null;

        if (bundle != null) {
            backIcon = bundle.getInt("com.syrezo.coromant.onlineoffer.EXTRA_BACK_ICON");
            actionTitle = bundle.getString("com.syrezo.coromant.onlineoffer.EXTRA_TITLE");
            mActionUrl = bundle.getString("com.syrezo.coromant.onlineoffer.EXTRA_URL");
        }

        // The titles are compared ignoring case. For the two named titles no listeners are
        // attached and the bottom bar keeps the visibility the layout gives it.
        if (!(getString(R.string.product_details).equalsIgnoreCase(actionTitle) || getString(R.string.spare_part_info).equalsIgnoreCase(actionTitle))) {
            initBottomBarView();
        }

        super.setupActionBar(actionTitle, backIcon);
        super.initalize();
        // Upgrade plain http links to https; a missing URL stays null and loads nothing
        if (mActionUrl != null) {
            mActionUrl = mActionUrl.replace("http://", "https://");
        }
        // An empty URL skips loading and leaves the web view blank.
        if (!TextUtils.isEmpty(mActionUrl)) {
            super.loadUrl();
        }
    }

    /**
     * Initialize Bottom toolbar.
     */
    protected void initBottomBarView() {
        LinearLayout bottomBarLayout = getBottomLayout();
        // The bar is made visible here because a title outside the two excluded ones is the only
        // path that calls this method.
        bottomBarLayout.setVisibility(View.VISIBLE);
        bottomBarLayout.setOnClickListener(this);
        getPreviousButton().setOnClickListener(this);
        getShareButton().setOnClickListener(this);
        getForwardButton().setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_previous:
                // Previous reuses the base activity's back handling rather than acting on the
                // WebView directly.
                super.onBackPressed();
                break;
            case R.id.ib_share:
                super.shareURL();
                break;
            case R.id.ib_next:
                super.onForwardClick();
                break;
        }

    }

    @Override
    protected boolean isFromAsset() {
        // False because getUrl returns a full web address taken from the extras, not a bundled
        // page name.
        return false;
    }
}
