/*
 * Runs a product search for a keyword through a CursorLoader and shows the match count and list,
 * or hands the first order code to the host when the search came from a scan. newInstance stores
 * the key and flags in arguments, onActivityCreated passes them to loadData, and onLoadFinished
 * routes the cursor to handleSearchResult. When the measure unit is 4001 the first query matches
 * the ANSI order-code columns; if it finds nothing, handleSearchResult calls loadData once more
 * with isCyclicSearchDone set, so the second query uses the plain columns. The host activity,
 * reached through iResultListener, supplies the current search page and receives resetView and
 * scan results.
 */
package com.syrezo.coromant.onlineoffer.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.adapters.SearchFilterAdapter;
import com.syrezo.coromant.onlineoffer.database.Product;
import com.syrezo.coromant.onlineoffer.database.SparePart;
import com.syrezo.coromant.onlineoffer.interfaces.IResultListener;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;

/**
 * This class shall be used to show the results based on search keyword
 * */
public class SearchResultFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Loader id for the single search query; loadData destroys and re-creates the loader under
     * this id for every new search.
     */
    private static final int SEARCH_LOADER = 6000;
    private LoaderManager mLoaderManager;
    private Context mContext;

    private TextView mInfoView;
    private ListView mSearchListView;
    private ProgressBar mProgressBar;
    private SearchFilterAdapter mAdapter;
    private IResultListener iResultListener;
    private String mSearchKey;
    /**
     * True when isCyclicSearchDone is set for the repeat search run after an empty ANSI result; it
     * switches getQueryString to the plain columns and stops a third query.
     */
    private boolean isFromScanSearch;
    private boolean isCyclicSearchDone;
    private PreferenceUtil mPreferenceUtil;

    /**
     * Compared with iResultListener.getCurrentSearchPage() to choose the spare-part join URI and
     * projection.
     */
    public static final int QUICK_ORDER_SEARCH = 7000;
    public static final int PRODUCT_INFO_SEARCH = 7001;

    /**
     * @param searchkey
     *         String
     * @param isFromScan
     *         boolean
     *
     * @return SearchResultFragment
     */
    public static SearchResultFragment newInstance(String searchkey, boolean isFromScan) {

        SearchResultFragment searchResultFragment = new SearchResultFragment();

        Bundle args = new Bundle();
        args.putString("com.syrezo.coromant.onlineoffer.EXTRA_SEARCHKEY", searchkey);
        args.putBoolean("com.syrezo.coromant.onlineoffer.EXTRA_SCAN_SEARCH", isFromScan);
        // A new search always starts with the repeat flag cleared.
        args.putBoolean("com.syrezo.coromant.onlineoffer.EXTRA_AVOID_CYCLIC_CALL", false);
        searchResultFragment.setArguments(args);

        return searchResultFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Later calls such as resetView, getCurrentSearchPage and handleScanResult go through this
        // field, so they rely on the host activity implementing IResultListener.
        if (activity instanceof IResultListener) {
            iResultListener = (IResultListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedState) {

        View view = inflator.inflate(R.layout.fragment_search_result, null, false);
        mInfoView = (TextView) view.findViewById(R.id.info_view);
        mSearchListView = (ListView) view.findViewById(R.id.search_list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mLoaderManager and mPreferenceUtil must be set before loadData, which reads both.
        mLoaderManager = this.getLoaderManager();
        mContext = getActivity();

        mPreferenceUtil = PreferenceUtil.getInstance(mContext);
        loadData(getArguments());
    }

    /**
     * This method shall used to load data.<br>
     * Initiates the search based on the search keyword
     */
    public void loadData(Bundle bundle) {

        Loader loader;
        // The previous key is kept so that re-running with the same key can be skipped.
        String prevSearchKey = mSearchKey;

        if (bundle != null) {

            mSearchKey = bundle.getString("com.syrezo.coromant.onlineoffer.EXTRA_SEARCHKEY");
            isFromScanSearch = bundle.getBoolean("com.syrezo.coromant.onlineoffer.EXTRA_SCAN_SEARCH");
            isCyclicSearchDone = bundle.getBoolean("com.syrezo.coromant.onlineoffer.EXTRA_AVOID_CYCLIC_CALL");
        }

        // Skips a repeat of the current key, e.g. "ABC" then "ABC" again; scan searches and the
        // repeat search always run even with an unchanged key.
        if (!isFromScanSearch && !isCyclicSearchDone && TextUtils.equals(prevSearchKey, mSearchKey)) {
            return;
        }

        loader = mLoaderManager.getLoader(SEARCH_LOADER);
        if (loader != null) {
            // initLoader would reuse an existing loader with this id without calling
            // onCreateLoader, so the old loader is destroyed to make the new key and columns take
            // effect.
            mLoaderManager.destroyLoader(SEARCH_LOADER);
        }

        // An empty or null key clears the screen and asks the host to restore its previous view
        // instead of querying.
        if (TextUtils.isEmpty(mSearchKey)) {
            hideAll();
            // reset and restore to previous view
            iResultListener.resetView();
            return;
        }

        showLoadingView(true);

        mLoaderManager.initLoader(SEARCH_LOADER, bundle, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        Log.d(TAG, "onCreateLoader :: [" + mSearchKey + "]" + getQueryString());
        // The query parts are read from the current fields rather than from args, so the fields
        // set in loadData decide what is searched.
        return new CursorLoader(mContext, getQueryURI(), getQueryProjection(), getQueryString(), getQueryArgs(), getSortOrder());
    }

    @Override
    public void onLoaderReset(Loader loader) {

        Log.d(TAG, "onLoaderReset");

        if (mAdapter != null) {
            // Releases the adapter's hold on the old cursor when the loader goes away.
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        Log.d(TAG, "onLoadFinished");

        // Results arriving after the fragment is detached are dropped, since the view and
        // resources are no longer usable.
        if (isAdded()) {

            showLoadingView(false);
            handleSearchResult(cursor.getCount(), cursor);
        }
    }

    /**
     * This method should be used to handle results after
     * loader finished reading the data from DB
     *
     * @param cursorCount
     *         int
     * @param cursor
     *         Cursor
     */
    private void handleSearchResult(int cursorCount, Cursor cursor) {

        // First of four outcomes: with measure unit 4001, an empty result and no repeat yet, the
        // same key is searched again with the repeat flag set; e.g. key "12345" with zero ANSI
        // matches triggers one more query against ZORDERCODE.
        if (mPreferenceUtil.getMeasureUnit() == PreferenceUtil.MEASURE_UNIT_INCH && cursorCount == 0
                && !isCyclicSearchDone) {

            Bundle bundle = new Bundle();
            bundle.putString("com.syrezo.coromant.onlineoffer.EXTRA_SEARCHKEY", mSearchKey);
            bundle.putBoolean("com.syrezo.coromant.onlineoffer.EXTRA_SCAN_SEARCH", isFromScanSearch);
            bundle.putBoolean("com.syrezo.coromant.onlineoffer.EXTRA_AVOID_CYCLIC_CALL", !isCyclicSearchDone);
            loadData(bundle);

        } else if (isFromScanSearch) {

            // Scan searches return only the first order code to the host, or null when nothing
            // matched.
            iResultListener.handleScanResult(getOrderCode(cursorCount, cursor));

        } else if (cursorCount > 0) {

            mInfoView.setText(cursorCount + " " + getResources().getString(R.string.search_result_found));

            // The adapter is created on the first non-empty result and afterwards only receives
            // the new cursor.
            if (mAdapter == null) {

                mAdapter = new SearchFilterAdapter(mContext, cursor, iResultListener);
                mSearchListView.setAdapter(mAdapter);
                mSearchListView.setOnItemClickListener(this);
            } else {
                mAdapter.swapCursor(cursor);
            }
        } else {
            try {
                // The no-result message depends on the key: a parsable number shorter than 9
                // characters, such as "12345", shows search_result_continue; one of 9 or more,
                // such as "123456789", shows search_result_no_entries; a key that does not parse,
                // such as "AB12" or "9999999999" which exceeds int range, goes to the catch
                // branch.
                Integer.parseInt(mSearchKey);
                if (mSearchKey.length() < 9) {
                    mInfoView.setText(getResources().getString(R.string.search_result_continue));
                } else {
                    mInfoView.setText(getResources().getString(R.string.search_result_no_entries));
                }
            } catch (Exception e) {
                mInfoView.setText(getResources().getString(R.string.search_result_no_entries) + " Something went wrong during the search.");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.e(TAG, "View: " + view.getTag() + " pos: " + position);
    }

    /**
     * This method shall be used to provide the query string to read the data from DB
     *
     * @return String query string
     */
    private String getQueryString() {

        // Returns null for an empty key, meaning no selection clause.
        String where = null;

        if (!TextUtils.isEmpty(mSearchKey)) {

            String orderCodeColumn;
            String compactOrderCodeColumn;

            // The ANSI columns are used only on the first pass with measure unit 4001; the repeat
            // pass and other units use the plain columns.
            if (mPreferenceUtil.getMeasureUnit() == PreferenceUtil.MEASURE_UNIT_INCH && !isCyclicSearchDone) {

                orderCodeColumn = "ZORDERCODEANSI";
                compactOrderCodeColumn = "ZCOMPACTORDERCODEANSI";

            } else {

                orderCodeColumn = "ZORDERCODE";
                compactOrderCodeColumn = "ZCOMPACTORDERCODE";
            }

            where = "(" +
                    Product.addPrefix(compactOrderCodeColumn) + " LIKE ? OR " +
                    Product.addPrefix("ZEAN") + " == ? OR " +
                    Product.addPrefix("ZMATERIALID") + " == ?" +
                    ") AND (" +
                    Product.addPrefix(orderCodeColumn) + " !=''" +
                    " AND " +
                    Product.addPrefix("ZEAN") + " !=''" +
                    " AND " +
                    Product.addPrefix(compactOrderCodeColumn) + " !=''" +
                    " AND " +
                    Product.addPrefix("ZMATERIALID") + " !=''" +
                    ")";
        }

        return where;
    }

    private String[] getQueryArgs() {

        if (TextUtils.isEmpty(mSearchKey)) {
            return null;
        }

        String searchKey = AppUtil.replaceAllSpecialCharacter(mSearchKey);
        // Spaces become wildcards and a trailing wildcard is added for the LIKE placeholder; e.g.
        // a cleaned key "AB 12" gives "AB%12%", "AB 12", "AB 12".
        return new String[]{searchKey.replace(" ", "%") + "%", searchKey, searchKey};
    }

    private Uri getQueryURI() {

        Uri uriPath = Product.CONTENT_URI;

        // Only a quick-order search that is not from a scan queries the spare-part join; all
        // others query the product table.
        if (iResultListener.getCurrentSearchPage() == QUICK_ORDER_SEARCH && !isFromScanSearch) {

            uriPath = SparePart.CONTENT_JOIN_URI;
        }

        return uriPath;
    }

    /**
     * This method returns the projection(Array of columns) based on search type<br>
     * In Quick Order search (not from scan) {@link SparePart}
     *
     * @return projection String[]
     */
    private String[] getQueryProjection() {

        String[] projection = Product.PROJECTION;

        // Chosen by the same test as getQueryURI so the projection matches the queried URI.
        if (iResultListener.getCurrentSearchPage() == QUICK_ORDER_SEARCH
                && !isFromScanSearch) {

            projection = SparePart.PROJECTION_SPARE;
        }

        return projection;
    }

    /**
     * This method should be used to return the sort order
     *
     * @return sortorder String
     * */
    private String getSortOrder() {

        String sortOrder;
        // The sort column depends only on the measure unit: 4001 sorts by ZORDERCODEANSI, any
        // other value by ZORDERCODE, on either search page.
        int measureUnit = mPreferenceUtil.getMeasureUnit();

        if (iResultListener.getCurrentSearchPage() == QUICK_ORDER_SEARCH) {

            if (measureUnit == PreferenceUtil.MEASURE_UNIT_INCH) {
                sortOrder = Product.addPrefix("ZORDERCODEANSI");
            } else {
                sortOrder = Product.addPrefix("ZORDERCODE");
            }

        } else {

            if (measureUnit == PreferenceUtil.MEASURE_UNIT_INCH) {
                sortOrder = Product.addPrefix("ZORDERCODEANSI");
            } else {
                sortOrder = Product.addPrefix("ZORDERCODE");
            }
        }
        return sortOrder;
    }

    /**
     * Should be used to show progress loader
     *
     * @param isLoading
     *         boolean
     */
    private void showLoadingView(boolean isLoading) {

        // The progress bar and the result views are always shown alternately, never together.
        if (isLoading) {

            mProgressBar.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            mInfoView.setVisibility(View.GONE);

        } else {

            mProgressBar.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
            mInfoView.setVisibility(View.VISIBLE);
        }

    }

    private void hideAll() {

        mProgressBar.setVisibility(View.GONE);
        mSearchListView.setVisibility(View.GONE);
        mInfoView.setVisibility(View.GONE);
    }


    private String getOrderCode(int cursorCount, Cursor cursor) {

        // A null cursor is rejected here rather than returning null, which callers treat as no
        // match.
        if (cursor == null) {
            throw new IllegalArgumentException("Cursor can not be null");
        }

        String ordercode = null;

        if (cursorCount > 0) {

            if (cursor.moveToFirst()) {

                // With measure unit 4001 the ANSI code of the first row is preferred, falling back
                // to ZORDERCODE when it is empty or null.
                if (mPreferenceUtil.getMeasureUnit() == PreferenceUtil.MEASURE_UNIT_INCH) {

                    ordercode = cursor.getString(cursor.getColumnIndex
                            ("ZORDERCODEANSI"));

                    if (TextUtils.isEmpty(ordercode)) {

                        ordercode = cursor.getString(cursor.getColumnIndex
                                ("ZORDERCODE"));
                    }

                } else {

                    ordercode = cursor.getString(cursor.getColumnIndex("ZORDERCODE"));
                }
            }
        }

        return ordercode;
    }
}
