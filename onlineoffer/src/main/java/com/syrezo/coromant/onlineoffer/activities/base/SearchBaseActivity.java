/*
 * Abstract base for a search screen that shows one of five panes: search results, scanner
 * container, spare parts, history or an empty view. mCurrentView and mPreviousView record which
 * pane is shown, and toggleView is the single place that changes visibility. A search starts from
 * the edit field's text watcher or from a barcode returned by ScannerActivity, and it reaches the
 * search result fragment through a Bundle. Camera and storage permission requests use numeric
 * request codes, and onRequestPermissionsResult resumes the flow that asked for them. Subclasses
 * supply history, cart, action-bar and page-building hooks, and they must call initilize after the
 * content view exists.
 */
package com.syrezo.coromant.onlineoffer.activities.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.ScannerActivity;
import com.syrezo.coromant.onlineoffer.analytics.AnalyticsUtil;
import com.syrezo.coromant.onlineoffer.fragments.ScannerFragment;
import com.syrezo.coromant.onlineoffer.fragments.SearchResultFragment;
import com.syrezo.coromant.onlineoffer.fragments.SparePartsFragment;
import com.syrezo.coromant.onlineoffer.interfaces.IResultListener;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;
import com.syrezo.coromant.onlineoffer.utils.PermissionUtil;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

public abstract class SearchBaseActivity extends BaseActivity
        implements  View.OnClickListener, IResultListener {

    private static final int ZBAR_CAMERA_PERMISSION = 1;

    /**
     * Pane identifiers held in mCurrentView and mPreviousView and switched on in toggleView.
     * Because they are final with literal initializers, they are compile-time constants and can be
     * used as case labels.
     */
    protected final int SEARCH_VIEW = 1;
    protected final int SPAREPART_VIEW = 2;
    protected final int SCANNER_VIEW = 3;
    protected final int HISTORY_VIEW = 4;
    protected final int EMPTY_VIEW = 5;

    private FrameLayout mSearchContainer;
    private FrameLayout mScannerContainer;
    private FrameLayout mSparepartContainer;
    private RelativeLayout mSearchScanLayout;
    private RelativeLayout mHistoryLayout;
    private TextView mEmptyView;

    private ImageButton mSearchClearBtn;
    private EditText mSearchEditView;
    protected ListView mHistoryListView;

    private ScannerFragment mScannerFragment;
    private SparePartsFragment mSparePartsFragment;
    private SearchResultFragment mSearchResultFragment;

    /**
     * Holds one level of history: the pane shown before the last toggleView. onBackPressed
     * restores it for the scanner and spare-parts panes and then resets it to EMPTY_VIEW.
     */
    private int mPreviousView = EMPTY_VIEW;
    private int mCurrentView = EMPTY_VIEW;

    /**
     * Request code for ScannerActivity. onActivityResult handles only this code itself and passes
     * every other code to super.
     */
    static final int SCAN_BARCODE_REQUEST = 0xbeef;

    /**
     * Initialize UI controls.
     */
    protected void initilize() {
        // Every view field used by the other methods is bound here, so none of them may run before
        // this. The edit field, clear button and scan button are looked up inside the search/scan
        // bar rather than the whole layout.
        mSearchScanLayout = findViewById(R.id.search_scan_layout);
        mHistoryLayout = findViewById(R.id.history_layout);
        mSearchContainer = findViewById(R.id.search_container);
        mScannerContainer = findViewById(R.id.scanner_container);
        mSparepartContainer = findViewById(R.id.sparepart_container);
        mSearchEditView = mSearchScanLayout.findViewById(R.id.search_edit);
        mSearchClearBtn = mSearchScanLayout.findViewById(R.id.clear_btn);
        mHistoryListView = findViewById(R.id.history_list);
        mEmptyView = findViewById(R.id.empty_view);

        mSearchClearBtn.setOnClickListener(this);
        ImageButton scan = mSearchScanLayout.findViewById(R.id.scan_btn);
        // The barcode icon is tinted with dark_tint in SRC_IN mode, so its shape keeps its alpha
        // but takes that single color.
        Drawable drawable = getApplicationContext().getDrawable(R.drawable.ic_menu_barcode);
        drawable.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_tint, getApplicationContext().getTheme()), PorterDuff.Mode.SRC_IN);
        scan.setImageDrawable(drawable);
        scan.setOnClickListener(this);

        // The text watcher is attached only after the first touch, so text set before any touch
        // starts no search. Once it is attached, the setText("") in resetSearchView also fires it.
        mSearchEditView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The watcher is registered once however often the field is touched, so
                // removeTextWatcher() detaches it.
                mSearchEditView.removeTextChangedListener(mSearchTextWatcher);
                mSearchEditView.addTextChangedListener(mSearchTextWatcher);
                // Returning false leaves the touch unconsumed, so the EditText still takes focus,
                // places the cursor and opens the keyboard.
                return false;
            }
        });

        // The result fragment is committed here, but commit runs asynchronously. Until the
        // transaction executes, isAdded() is false and initiateSearch silently drops searches.
        loadSearchResultFragment();
        setupToolbar();
    }

    private void loadSearchResultFragment() {
        FragmentTransaction fTran = getFragmentManager().beginTransaction();
        mSearchResultFragment = SearchResultFragment.newInstance(null, false);
        // The fragment goes on the back stack, which is why onBackPressed finishes the activity
        // instead of calling super.
        fTran.replace(R.id.search_container, mSearchResultFragment, mSearchResultFragment.getClass().getSimpleName());
        fTran.addToBackStack(null);
        fTran.commit();
    }

    private void initiateSearch(String key) {
        initiateSearch(key, false);
    }

    private void initiateSearch(String key, boolean isScan) {
        // Below API 33, a missing write-storage permission triggers a request with code 102 and
        // the search is dropped. The typed text is not searched again when the request returns.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtil.getInstance()
                .hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            PermissionUtil.getInstance().checkWriteStoragePermission(102);
            return;
        }
        // The application database is initialized before every search, after the permission gate.
        SyrezoApplication.getInstance().initializeDatabase();
        if (mSearchResultFragment != null && mSearchResultFragment.isAdded()) {
            toggleView(SEARCH_VIEW);
            // The clear button follows the key. An empty key such as "" hides it, and "abc" shows
            // it.
            enableSearchClearButton(!TextUtils.isEmpty(key));
            Bundle bundle = new Bundle();
            // The key, the scan flag and a fixed false cyclic-call flag are handed to the
            // fragment, which performs the actual load.
            bundle.putString("com.syrezo.coromant.onlineoffer.EXTRA_SEARCHKEY", key);
            bundle.putBoolean("com.syrezo.coromant.onlineoffer.EXTRA_SCAN_SEARCH", isScan);
            bundle.putBoolean("com.syrezo.coromant.onlineoffer.EXTRA_AVOID_CYCLIC_CALL", false);
            mSearchResultFragment.loadData(bundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_btn:
                // Scan flow on newer APIs: the camera permission is checked first (request 108),
                // then write storage below API 33 (request 106), and only then is ScannerActivity
                // launched. onRequestPermissionsResult continues the same chain after each grant.
                // When AppUtil reports an older API, the scanner opens without checks.
                if (AppUtil.isAPIAboveMarshmallow()) {
                    if (PermissionUtil.getInstance().hasPermission(Manifest.permission.CAMERA)) {
                        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtil.getInstance()
                                .hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                            getStoragePermission(106);
                        } else {
                            loadScannerFragment();
                        }
                    } else {
                        getCameraPermission();
                    }
                } else {
                    loadScannerFragment();
                }
                break;
            case R.id.clear_btn:
                // Clearing empties the field and hides the keyboard, then the subclass rebuilds
                // the page.
                resetSearchView();
                setupPage();
                break;
        }
    }

    private void getStoragePermission(int requestCode) {
        // The request code selects which flow onRequestPermissionsResult resumes: 106 resumes a
        // scan and 107 resumes cart sharing.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);
    }

    private void getCameraPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA}, 108);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Only the home case returns early. Every other item, handled or not, also reaches
            // super.onOptionsItemSelected.
            case R.id.menu_info_settings:
                onNavigateToInfo();
                break;
            case R.id.menu_cart:
                super.navigateToCart();
                break;
            case R.id.menu_share_cart:
                // Sharing the cart needs write storage only below API 33. Otherwise request 107 is
                // made, and a grant composes the email later.
                if (AppUtil.isAPIAboveMarshmallow()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            || PermissionUtil.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onComposeEmail();
                    } else {
                        getStoragePermission(107);
                    }
                } else {
                    onComposeEmail();
                }
                break;
            case R.id.menu_clear_cart:
                onClearCart();
                break;
            case R.id.menu_flash:
                // The flash item is forwarded only while a scanner fragment is present and
                // attached.
                if (mScannerFragment != null && mScannerFragment.isAdded()) {
                    mScannerFragment.onOptionsItemSelected(item);
                }
                break;
            case android.R.id.home:
                // Home is consumed as back only on the scanner and spare-parts panes. On the other
                // panes it falls through to super.
                if (mCurrentView == SCANNER_VIEW || mCurrentView == SPAREPART_VIEW) {
                    onBackPressed();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAddtoCart(String orderCode, String articleUnitID, boolean sparePart) {
        // A spare-part addition keeps the spare-parts pane and refreshes only its action bar. Any
        // other addition clears the search and rebuilds the page.
        if (sparePart) {
            setupSparePartsActionBar();
        } else {
            resetSearchView();
            setupPage();
        }
        // Both cases record the item in history and invalidate the options menu so cart entries
        // can update. Analytics then records the screen the addition came from.
        persistHistory(orderCode, articleUnitID);
        supportInvalidateOptionsMenu();
        if (sparePart) {
            AnalyticsUtil.logEventWithScreen("Spare Part Screen",
                    "Usage", "Order code input",
                    orderCode);
        } else {
            AnalyticsUtil.logEventWithScreen("Home Screen",
                    "Usage", "Order code input",
                    orderCode);
        }
    }

    @Override
    public void onNavigateToSpareParts(String orderCode, String articleUnitID) {
        loadSparePartsFragment(orderCode, articleUnitID);
        AnalyticsUtil.logEventWithScreen("Home Screen",
                "Usage", "View Spare Parts",
                orderCode);
    }

    @Override
    public void resetView() {
        resetSearchView();
        // setupPage is posted 50 ms later on the main thread instead of being called directly, so
        // it runs after the current event has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupPage();
            }
        }, 50);
    }

    /**
     * Reset search view
     */
    protected void resetSearchView() {
        // If the text watcher is attached, this setText fires it and runs a search with an empty
        // key.
        mSearchEditView.setText("");
        enableSearchClearButton(false);
        AppUtil.hideSoftKeyboard(mSearchEditView);
    }

    @Override
    public void onUpdateQuantity(String orderCode, String productNumber, int quantity) {
        // The stored quantity is updated first so that setupPage rebuilds from the new value.
        updateHistoryQuantity(orderCode, productNumber, quantity);
        setupPage();
    }

    /**
     * Method to get quick order url
     *
     * @param orderCode OrderCode
     * @return QuickOrderUrl
     */
    protected String getQuickOrderDetailUrl(String orderCode) {
        // The URL resource must take two format arguments: the order code and then the measure
        // unit, which is derived from the saved preference.
        return String.format(getString(R.string.quick_order_detail_url), orderCode,
                AppUtil.getMeasureUnit(
                        mPreferenceUtil.getMeasureUnit()));
    }

    /**
     * Method to get product detail url
     *
     * @param orderCode OrderCode
     * @return ProductDetailUrl
     */
    protected String getProductDetailUrl(String orderCode) {
        return String.format(getString(R.string.product_detail_url_new), orderCode,
                AppUtil.getMeasureUnit(
                        mPreferenceUtil.getMeasureUnit()));
    }

    @Override
    public void showContextMenu(final View view, final String orderCode) {
        // No menu item id is checked: any item in menu_history opens the same confirmation. Only
        // the positive button removes the cart item for orderCode, and cancel just closes the
        // dialog.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_history, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                new AlertDialog.Builder(SearchBaseActivity.this)
                        .setMessage(R.string.clear_current)
                        .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onClearCartItem(orderCode);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).show();
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Subclass hook reached only from the context-menu confirmation, with the order code that the
     * menu was opened for.
     */
    protected abstract void onClearCartItem(String orderCode);

    /**
     * Method used to persist History items
     */
    protected abstract void persistHistory(String orderCode, String articleUnitID);

    /**
     * Method used to setup ActionBar items for Scanner fragment
     */
    protected abstract void setupScannerActionBar();

    /**
     * Method used to setup ActionBar items for Search fragment
     */
    protected abstract void refreshActionBar();

    /**
     * Method used to setup ActionBar items for Spare Parts fragment
     */
    protected void setupSparePartsActionBar() {
    }

    /**
     * Method used to setup the page.
     */
    protected abstract void setupPage();

    /**
     * Method used to update history quantity in database
     */
    protected void updateHistoryQuantity(String orderCode, String productNumber, int quantity) {
    }

    /**
     * Reached either directly from the share item or after a granted request 107.
     */
    protected abstract void onComposeEmail();

    protected abstract void onNavigateToInfo();

    protected abstract void onClearCart();

    private void loadScannerFragment() {
        // ScannerActivity is launched here despite the method name, and no fragment is loaded. The
        // barcode returns through onActivityResult.
        Intent i = new Intent(this, ScannerActivity.class);
        startActivityForResult(i, SCAN_BARCODE_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request codes: 107 resumes cart sharing, 106 resumes a scan after storage, 108 follows a
        // camera grant and may chain to 106, and 105 only initializes the database. A denial or an
        // empty result array does nothing, and super is always called.
        switch (requestCode) {
            case 107: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SyrezoApplication.getInstance().initializeDatabase();
                    onComposeEmail();
                }
                break;
            }
            case 106: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SyrezoApplication.getInstance().initializeDatabase();
                    loadScannerFragment();
                }
                break;
            }
            case 108: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A camera grant alone is not enough below API 33, so storage is requested
                    // next with 106 before the scanner opens.
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtil.getInstance()
                            .hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        getStoragePermission(106);
                    } else {
                        loadScannerFragment();
                    }
                }
                break;
            }
            case 105: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SyrezoApplication.getInstance().initializeDatabase();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onReceiveScannedOutput(String scannedText) {
        // A null or empty scan is ignored, and the current pane and field stay as they are.
        if (!TextUtils.isEmpty(scannedText)) {
            resetSearchView();
            // The scanned text is not written into the field. It is searched directly with the
            // scan flag set to true.
            initiateSearch(scannedText, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCAN_BARCODE_REQUEST) {
            // The result is used only when the scanner returns RESULT_OK with an intent. The
            // barcode is read from the "barcode" extra.
            if (resultCode == RESULT_OK && data != null) {
                onReceiveScannedOutput(data.getExtras().getString("barcode"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * Handle result of barcode scan.
     */
    @Override
    public void handleScanResult(final String result) {
        // Unlike onReceiveScannedOutput, this path runs no search: a valid result is saved to
        // history with a null unit id and the page is rebuilt.
        enableSearchClearButton(false);
        //Check if a valid string is received from scanner
        if (result != null && !TextUtils.isEmpty(result)) {
            persistHistory(result, null);
            setupPage();
            supportInvalidateOptionsMenu();
            AnalyticsUtil.logEventWithScreen("Barcode Scanning Screen",
                    "Usage", "Barcode", result);
        } else {
            // An empty or null result shows a themed alert, and the page is still rebuilt
            // underneath it.
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.sorry)
                    .setMessage(R.string.no_scan_result)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            setupPage();
        }
    }

    private void loadSparePartsFragment(String orderCode, String articleUnitId) {
        // The keyboard is hidden first so it does not cover the spare-parts list.
        AppUtil.hideSoftKeyboard(mSearchEditView);
        FragmentTransaction fTran = getFragmentManager().beginTransaction();
        mSparePartsFragment = SparePartsFragment.newInstance(orderCode, articleUnitId);
        fTran.replace(R.id.sparepart_container, mSparePartsFragment, mSparePartsFragment.getClass()
                .getSimpleName());
        // The back stack entry lets onBackPressed pop this fragment again.
        fTran.addToBackStack(null);
        fTran.commit();
        // toggleView stores the current pane as the previous one, so back returns to the pane the
        // user came from.
        toggleView(SPAREPART_VIEW);
        setupSparePartsActionBar();
    }

    @Override
    public void onSparePartsItemClick(String orderCode, boolean isRecommendedParts) {
        AnalyticsUtil.logEventWithScreen("Spare Part Screen",
                "Usage", "View Detail", orderCode);
        // Recommended parts open the product-detail URL under the product-details title. All other
        // parts open the quick-order URL under the spare-part-info title.
        if (isRecommendedParts) {
            String url = getProductDetailUrl(orderCode);
            super.navigateTotWebContent(getString(R.string.product_details), url, 0);
        } else {
            String url = getQuickOrderDetailUrl(orderCode);
            super.navigateTotWebContent(getString(R.string.spare_part_info), url, 0);
        }
    }

    public void toggleView(int viewType) {
        // The previous pane is recorded before the switch. For example, going from SEARCH_VIEW to
        // SPAREPART_VIEW sets previous to SEARCH_VIEW and current to SPAREPART_VIEW.
        mPreviousView = mCurrentView;
        mCurrentView = viewType;
        // Each case shows exactly one of the four content areas and hides the rest. The
        // search/scan bar is hidden only on the spare-parts pane. An unknown value still updates
        // both fields but changes no visibility.
        switch (viewType) {
            case SEARCH_VIEW:
                mSearchScanLayout.setVisibility(View.VISIBLE);
                mSearchContainer.setVisibility(View.VISIBLE);
                mScannerContainer.setVisibility(View.GONE);
                mSparepartContainer.setVisibility(View.GONE);
                mHistoryLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case SCANNER_VIEW:
                mSearchScanLayout.setVisibility(View.VISIBLE);
                mSearchContainer.setVisibility(View.GONE);
                mScannerContainer.setVisibility(View.VISIBLE);
                mSparepartContainer.setVisibility(View.GONE);
                mHistoryLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case SPAREPART_VIEW:
                mSearchScanLayout.setVisibility(View.GONE);
                mSearchContainer.setVisibility(View.GONE);
                mScannerContainer.setVisibility(View.GONE);
                mSparepartContainer.setVisibility(View.VISIBLE);
                mHistoryLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case HISTORY_VIEW:
                mSearchScanLayout.setVisibility(View.VISIBLE);
                mSearchContainer.setVisibility(View.GONE);
                mScannerContainer.setVisibility(View.GONE);
                mSparepartContainer.setVisibility(View.GONE);
                mHistoryLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case EMPTY_VIEW:
                mSearchScanLayout.setVisibility(View.VISIBLE);
                mSearchContainer.setVisibility(View.GONE);
                mScannerContainer.setVisibility(View.GONE);
                mSparepartContainer.setVisibility(View.GONE);
                mHistoryLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void enableSearchClearButton(boolean enable) {
        if (enable) {
            mSearchClearBtn.setVisibility(View.VISIBLE);
        } else {
            mSearchClearBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Every edit runs a search with the full current text, so typing "ab" searches "a" and then
     * "ab".
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            initiateSearch(s.toString());
        }
    };

    /**
     * Detaches the watcher so that programmatic text changes start no search. The next touch on
     * the field attaches it again.
     */
    protected void removeTextWatcher() {
        mSearchEditView.removeTextChangedListener(mSearchTextWatcher);
    }

    @Override
    public void onBackPressed() {
        if (mCurrentView == SEARCH_VIEW) {
            // Back on the search pane acts like the clear button: it empties the field and
            // rebuilds the page.
            mSearchClearBtn.performClick();
        } else if (mCurrentView == SCANNER_VIEW) {
            // The pop removes the top back stack entry. toggleView then makes the scanner pane the
            // previous one, so previous is reset to EMPTY_VIEW. Otherwise a later back could
            // return to the scanner.
            getFragmentManager().popBackStack();
            toggleView(mPreviousView);
            mPreviousView = EMPTY_VIEW;
            mScannerFragment = null;
            refreshActionBar();
        } else if (mCurrentView == SPAREPART_VIEW) {
            // Example: previous SEARCH_VIEW and current SPAREPART_VIEW. toggleView makes current
            // SEARCH_VIEW and previous SPAREPART_VIEW, and previous is then reset to EMPTY_VIEW.
            getFragmentManager().popBackStack();
            toggleView(mPreviousView);
            mPreviousView = EMPTY_VIEW;
            mSparePartsFragment = null;
            refreshActionBar();
        } else {
            // Only the history and empty views leave the screen. The default back behavior would
            // first pop the search result fragment off the back stack.
            finish();
        }
    }

}
