/*
 * Shows the spare parts stored for one material in a list, reading them from the SparePart content
 * provider through a CursorLoader. newInstance packs the order code and material id into the
 * arguments. onActivityCreated sets up the loader manager, context and preferences, then calls
 * loadData, which restarts the loader whenever a material id is present. onLoadFinished hides the
 * progress bar, builds the adapter and footer on the first result and swaps cursors afterwards. A
 * footer click goes to the host activity through IResultListener, and the cart menu shows a count
 * badge read from the saved quick-order cart.
 */
package com.syrezo.coromant.onlineoffer.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.adapters.SparePartsAdapter;
import com.syrezo.coromant.onlineoffer.database.SparePart;
import com.syrezo.coromant.onlineoffer.interfaces.IResultListener;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;

public class SparePartsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    /**
     * Resolved at runtime, so log lines carry the concrete class name, including for any subclass.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Single loader id used by get, destroy and init in loadData; it must differ from other loader
     * ids in the same LoaderManager.
     */
    private static final int SPAREPARTS_LOADER = 8000;

    /**
     * Host callback set in onAttach and also handed to the adapter in onLoadFinished.
     */
    private IResultListener iResultListener;

    private TextView mInfoView;
    private ListView mSparepartsListView;
    private ProgressBar mProgressBar;

    /**
     * Set from the arguments in loadData; shown in the info view and reported on footer clicks.
     */
    private String mOrderCode;
    /**
     * Bound as the ZPRODUCTID query argument; when empty, loadData starts no loader.
     */
    private String mMaterialId;

    private LoaderManager mLoaderManager;
    private SparePartsAdapter mAdapter;
    private Context mContext;

    private PreferenceUtil mPreferenceUtil;
    /**
     * Badge inside the cart action view; null until onCreateOptionsMenu runs, which
     * invalidateCartCount checks for.
     */
    private TextView mActionCartCountView;

    /**
     * These keys must match the ones read in loadData exactly, or both fields load as null.
     */
    public static SparePartsFragment newInstance(final String orderCode, final String materialId) {
        final SparePartsFragment fragment = new SparePartsFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("com.syrezo.coromant.onlineoffer.EXTRA_ORDERCODE", orderCode);
        bundle.putString("com.syrezo.coromant.onlineoffer.EXTRA_MATERIALID", materialId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity implementing IResultListener becomes the listener; any other host
        // leaves the field null.
        if (activity instanceof IResultListener)
            iResultListener = (IResultListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked for this fragment, so the cart
        // badge never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_spareparts, null,
                false);

        mInfoView = (TextView) view.findViewById(R.id.info_view);
        mSparepartsListView = (ListView) view.findViewById(R.id.spareparts_list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData needs mLoaderManager and onCreateLoader needs mContext, so both are set before
        // loadData runs.
        mLoaderManager = getLoaderManager();
        mContext = getActivity();
        mPreferenceUtil = PreferenceUtil.getInstance(mContext);
        loadData(getArguments());
    }

    public void loadData(final Bundle bundle) {
        // A null bundle keeps the order code and material id from an earlier call, so
        // loadData(null) reloads the current material.
        if (bundle != null) {
            mOrderCode = bundle.getString("com.syrezo.coromant.onlineoffer.EXTRA_ORDERCODE");
            mMaterialId = bundle.getString("com.syrezo.coromant.onlineoffer.EXTRA_MATERIALID");
        }
        // initLoader reuses an existing loader with the same id and would hand back its old data,
        // so any earlier loader is destroyed first to force a new query with the current material
        // id.
        final Loader<Cursor> loader = mLoaderManager
                .getLoader(SPAREPARTS_LOADER);
        if (loader != null) {
            mLoaderManager.destroyLoader(SPAREPARTS_LOADER);
        }
        // With no material id nothing is queried and the views keep whatever visibility they had.
        if (!TextUtils.isEmpty(mMaterialId)) {
            showLoadingView(true);
            mLoaderManager.initLoader(SPAREPARTS_LOADER, bundle, this);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Drops items added before this fragment, so only this menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_sparepart, menu);
        final MenuItem cartMenu = menu.findItem(R.id.menu_cart);
        // The custom action view takes the tap itself, so its click listener forwards the tap to
        // the menu item's id to run the normal item-selected path.
        RelativeLayout view = (RelativeLayout) MenuItemCompat.getActionView(cartMenu);
        mActionCartCountView = (TextView) view.findViewById(R.id.cart_count);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.performIdentifierAction(cartMenu.getItemId(), 0);
            }
        });
        // The badge is refreshed each time the menu is rebuilt, and this is the only place it is
        // updated here.
        invalidateCartCount();
    }

    private void invalidateCartCount() {
        if (mActionCartCountView != null) {
            // For example, a count of 3 shows the badge with the text 3, while 0 or less hides it
            // entirely.
            final int cartCount = AppUtil.getQuickOrderCartCount(mPreferenceUtil.getQuickOrderCart());
            if (cartCount > 0) {
                mActionCartCountView.setVisibility(View.VISIBLE);
                mActionCartCountView.setText(String.valueOf(cartCount));
            } else {
                mActionCartCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader :: [" + mMaterialId + "]");
        // Matches rows whose ZPRODUCTID equals mMaterialId, passed as a bound argument; the args
        // bundle is not read and no sort order is given.
        final String selection = "ZPRODUCTID = ?";
        return new CursorLoader(mContext, SparePart.CONTENT_URI,
                SparePart.PROJECTION, selection, new String[]{mMaterialId}, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset");
        // Detaches the old cursor from the adapter when the loader is reset, so the list stops
        // reading it.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Log.d(TAG, "onLoadFinished");
        // A result that arrives after the fragment is detached is dropped, since the views and
        // context may no longer belong to an activity.
        if (!isAdded()) {
            return;
        }
        showLoadingView(false);
        mInfoView.setText(mOrderCode);
        // The first result builds the adapter and adds the footer before setAdapter, since older
        // ListView versions accept footers only before an adapter is set; later results just swap
        // the cursor.
        if (mAdapter == null) {
            mAdapter = new SparePartsAdapter(mContext, cursor, iResultListener);
            addFooterView();
            mSparepartsListView.setAdapter(mAdapter);
            mSparepartsListView.setOnItemClickListener(this);
        } else {
            mAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            final int position, final long id) {
        // The footer view reports an id of -1; it stands for the order code loaded last
        if (id == -1L) {
            iResultListener.onSparePartsItemClick(mOrderCode,
                    id == -1L);
        }
    }

    private void addFooterView() {
        // The footer is added only once, so its tag and item data keep the order code from that
        // first call even if a later load changes mOrderCode.
        if (mSparepartsListView.getFooterViewsCount() == 0) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View footerView = inflater.inflate(R.layout.footer_spareparts, null, false);
            footerView.setTag(mOrderCode);
            // Passing true makes the footer selectable, so taps on it reach onItemClick.
            mSparepartsListView.addFooterView(footerView, mOrderCode, true);
        }
    }

    private void showLoadingView(final boolean showProgress) {
        // The progress bar and the content views are shown in turn, never together.
        if (showProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
            mSparepartsListView.setVisibility(View.GONE);
            mInfoView.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mSparepartsListView.setVisibility(View.VISIBLE);
            mInfoView.setVisibility(View.VISIBLE);
        }
    }
}
