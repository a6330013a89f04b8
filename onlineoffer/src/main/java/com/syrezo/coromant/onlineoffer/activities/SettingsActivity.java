/*
 * Shows an information page in a WebView next to a two-way metric/imperial toggle, and saves the
 * chosen unit when Done is tapped. onCreate inflates the layout, then init reads the page selector
 * from the intent, wires the three click targets, loads the stored unit into mCurrentMeasureUnit
 * and paints the toggle before the base class initialises and loads the page. Taps on metric or
 * imperial change only the in-memory value and the highlight. The preference is written only on
 * Done, so leaving the screen any other way discards the change.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.HtmlContentActivity;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;

/**
 * This is the Settings Screen class. It is used to configure the unit of measure
 * and to view the information pages.
 */
public class SettingsActivity extends HtmlContentActivity implements View.OnClickListener {
    /*
  Flag that holds Currently selected page info.
   */
    private int mCurrentPage = 5000;
    /*
 Measure unit chosen with the toggle; it is saved on Done.
  */
    private int mCurrentMeasureUnit;
    /**
     * The two halves of the unit toggle, kept as fields because setupUnitOfMeasure restyles both
     * on every change.
     */
    private TextView mImperialView, mMetricView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since init and the base-class getters look views up
        // with findViewById.
        setContentView(R.layout.activity_information);
        init();
    }

    /**
     * Initialization of components available in xml
     */
    @Override
    protected WebView getWebView() {

        return (WebView) findViewById(R.id.webcontent_view);
    }

    @Override
    protected String getUrl() {
        // Only 5001 selects the product-info page. The default 5000 and any other value from the
        // extra fall back to the quick-order page.
        return mCurrentPage == 5001 ? "about_productinfo" : "about_quickorder";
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
        setupCustomActionBar(ACTIONBAR_TITLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without this key yields 0 from getInt, which getUrl treats like any other
            // non-5001 value.
            mCurrentPage = bundle.getInt("com.syrezo.coromant.onlineoffer.EXTRA_INFO");
        }
        Button doneButton = (Button) findViewById(R.id.done_btn);

        mMetricView = (TextView) findViewById(R.id.metric_view);
        mImperialView = (TextView) findViewById(R.id.imperial_view);
        doneButton.setOnClickListener(this);
        mMetricView.setOnClickListener(this);
        mImperialView.setOnClickListener(this);
        //Get Saved selection of measure unit
        mCurrentMeasureUnit = mPreferenceUtil.getMeasureUnit();
        // Highlights the saved unit. It must follow the findViewById calls above, because it uses
        // the fields they set.
        setupUnitOfMeasure();
        // Runs after mCurrentPage has been read from the extras, so getUrl already returns the
        // requested page when loadUrl follows.
        super.initalize();
        super.loadUrl();
    }


    /**
     * Set UI Changes according to measure unit selected
     */
    private void setupUnitOfMeasure() {

        // 4000 highlights metric; every other value, 4001 included, highlights imperial. Exactly
        // one side gets the dark_tint fill with background-coloured text, and the other is
        // transparent with dark_tint text.
        if (mCurrentMeasureUnit == PreferenceUtil.MEASURE_UNIT_METRIC) {
            mMetricView.setBackgroundResource(R.color.dark_tint);
            mMetricView.setTextColor(getResources().getColor(R.color.default_background, getTheme()));
            mImperialView.setBackgroundResource(android.R.color.transparent);
            mImperialView.setTextColor(getResources().getColor(R.color.dark_tint, getTheme()));
        } else {
            mImperialView.setBackgroundResource(R.color.dark_tint);
            mImperialView.setTextColor(getResources().getColor(R.color.default_background, getTheme()));
            mMetricView.setBackgroundResource(android.R.color.transparent);
            mMetricView.setTextColor(getResources().getColor(R.color.dark_tint));
        }
    }

    /**
     * Click listener for done,metric and imperial button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.done_btn:
                // This is the only place the toggle choice is persisted. RESULT_OK is set for the
                // caller before finish.
                mPreferenceUtil.setMeasureUnit(mCurrentMeasureUnit);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.metric_view:
                mCurrentMeasureUnit = PreferenceUtil.MEASURE_UNIT_METRIC;
                setupUnitOfMeasure();
                break;
            case R.id.imperial_view:
                mCurrentMeasureUnit = PreferenceUtil.MEASURE_UNIT_INCH;
                setupUnitOfMeasure();

                break;

        }
    }

    @Override
    protected void initCustomActionBarView(View customView) {
        TextView title = (TextView) customView.findViewById(R.id.title_view);
        // The action bar title is the app version formatted into the version string resource.
        title.setText(String.format(getString(R.string.version), AppUtil.getAppVersion(this)));
    }

    @Override
    protected ProgressBar getProgressBar() {
        return null;
    }

    @Override
    protected boolean isFromAsset() {
        return true;
    }


}
