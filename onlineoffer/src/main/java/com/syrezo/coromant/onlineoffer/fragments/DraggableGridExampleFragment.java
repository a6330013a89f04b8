/*
 * Shows the host activity's menu entries as a two-column grid whose tiles can be reordered by
 * long-press drag, plus Favourites and About buttons that open other screens. onViewCreated builds
 * the RecyclerViewDragDropManager, wraps the DraggableGridExampleAdapter with it and attaches the
 * RecyclerView, and onDestroyView tears these down in reverse. onStart refreshes the Favourites
 * button from PreferenceUtil each time the fragment becomes visible. A switch in the options menu
 * flips the drag manager and the adapter between default and swap move modes together.
 */
package com.syrezo.coromant.onlineoffer.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.IFindMainMenuActivity;
import com.syrezo.coromant.onlineoffer.activities.IFindSubMenuActivity;
import com.syrezo.coromant.onlineoffer.adapters.DraggableGridExampleAdapter;
import com.syrezo.coromant.onlineoffer.database.AbstractDataProvider;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

public class DraggableGridExampleFragment  extends Fragment implements View.OnClickListener {

    private static final String TAG = "TAG1";
    /**
     * Owns the wrapped adapter and the touch handling for drags; it is created in onViewCreated
     * and released and nulled in onDestroyView.
     */
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerView mRecyclerView;
    /**
     * The unwrapped adapter, kept so updateItemMoveMode can tell it the move mode directly.
     */
    private DraggableGridExampleAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The adapter the RecyclerView actually holds, produced by the drag manager around mAdapter;
     * it must be released through WrapperAdapterUtils.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    private Button mFavorites;
    private Button mAbout;
    PreferenceUtil mPreferenceUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the swap-mode switch never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_recycler_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here because onStart and onClick read it, and onViewCreated always runs before
        // onStart.
        mPreferenceUtil = PreferenceUtil.getInstance(getActivity());
        mFavorites = (Button) getView().findViewById(R.id.fav_button);
        mFavorites.setOnClickListener(this);
        mFavorites.setText(getString(R.string.go_to_favourites));

        mAbout = (Button) getView().findViewById(R.id.about_button);
        mAbout.setOnClickListener(this);
        mAbout.setText(getString(R.string.about));


        //noinspection ConstantConditions
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Two columns, scrolling vertically, not reversed.
        mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // The cast requires material_shadow_z3 to be a nine-patch; any other drawable type throws
        // ClassCastException here.
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.material_shadow_z3));

        // Start dragging after long press
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        // A drag begins only after the finger is held for 750 ms; moving the finger without that
        // hold scrolls instead.
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setLongPressTimeout(750);

        // setup dragging item effects (NOTE: DraggableItemAnimator is required)
        mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(250);
        // While dragged, a tile is drawn at 80% opacity, 1.3 times its size and turned 15 degrees,
        // after a 250 ms start animation.
        mRecyclerViewDragDropManager.setDraggingItemAlpha(0.8f);
        mRecyclerViewDragDropManager.setDraggingItemScale(1.3f);
        mRecyclerViewDragDropManager.setDraggingItemRotation(15.0f);

        //adapter
        final DraggableGridExampleAdapter myItemAdapter = new DraggableGridExampleAdapter(getDataProvider());

        mAdapter = myItemAdapter;

        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(myItemAdapter);      // wrap for dragging

        final DraggableItemAnimator animator = new DraggableItemAnimator();

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        mRecyclerView.setItemAnimator(animator);

        // Attached last, once the layout manager, wrapped adapter and animator are all in place.
        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
    }

    @Override
    public void onStart() {

        // The button is enabled, fully opaque and clickable only when at least one favourite is
        // stored; with none it sits at alpha 0.25. Doing this in onStart updates it when the user
        // returns from another screen.
        boolean hasFavourites = mPreferenceUtil.getFavourites().size() > 0;
        mFavorites.setEnabled(hasFavourites);
        mFavorites.setTextColor(getResources().getColor(R.color.dark_tint, hasFavourites ? getActivity().getTheme() : getContext().getTheme()));
        mFavorites.setAlpha(hasFavourites ? 1f : .25f);
        // The underline bit is OR'd into the existing flags, so running this on every onStart
        // leaves the same result.
        mFavorites.setPaintFlags(mFavorites.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mAbout.setPaintFlags(mAbout.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        super.onStart();
    }

    @Override
    public void onPause() {
        // Ends any drag in progress so no tile is left lifted when the fragment leaves the
        // foreground.
        mRecyclerViewDragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The drag manager is released first, then the RecyclerView drops its animator and
        // adapter, and only then are the wrapper adapters released; each field is nulled so
        // nothing holds the destroyed views.
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_drag_grid, menu);

        final MenuItem toggleItem = menu.findItem(R.id.menu_switch_swap_mode);
        final View actionView = toggleItem.getActionView();
        // The menu item's action view must contain a CompoundButton with id switch_view, otherwise
        // setting the listener fails.
        final CompoundButton switchView = actionView.findViewById(R.id.switch_view);

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateItemMoveMode(isChecked);
            }
        });
    }

    /**
     * Checked means swap mode, unchecked means default; the drag manager and the adapter receive
     * the same mode so their move handling stays consistent.
     */
    private void updateItemMoveMode(final boolean isSwapMode) {
        mRecyclerViewDragDropManager.setItemMoveMode(
                isSwapMode ? RecyclerViewDragDropManager.ITEM_MOVE_MODE_SWAP :
                        RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT
        );

        mAdapter.setItemMoveMode(
                isSwapMode ? RecyclerViewDragDropManager.ITEM_MOVE_MODE_SWAP :
                        RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT
        );

        Snackbar.make(
                getView(),
                "Item move mode: " + (isSwapMode ? "SWAP" : "DEFAULT"),
                Snackbar.LENGTH_SHORT
        ).show();
    }


    private static boolean supportsViewElevation() {
        return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
    }

    public AbstractDataProvider getDataProvider() {
        return ((IFindMainMenuActivity) getActivity()).getDataProvider();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks are told apart by comparing the view against the two button references.
        if (v == mFavorites) {
            // Favourites count is checked again here, so a click with no favourites starts
            // nothing.
            if (mPreferenceUtil.getFavourites().size() > 0) {
                Log.v(TAG, "onClick: Fav");
                intent = new Intent(getActivity(), IFindSubMenuActivity.class);
                // Favourites opens IFindSubMenuActivity with HOME_OPTION 0, while About below uses
                // HOME_OPTION 100.
                intent.putExtra("HOME_OPTION", 0);
                intent.putExtra("TITLE", "My Favorites");
                getActivity().startActivity(intent);
            }
        } else if (v == mAbout) {
            Log.v(TAG, "onClick: About");
            String className;
            try {
                // The About target is resolved by name through SyrezoApplication.CheckActivity;
                // if it returns NOCLASS nothing starts, and any exception is printed and swallowed
                // so the click simply does nothing.
                className = SyrezoApplication.CheckActivity(getActivity(), "IFindSubMenuActivity");
                if (!className.equals(SyrezoApplication.NOCLASS)) {
                    intent = new Intent();
                    intent.setComponent(new ComponentName(getActivity().getPackageName(), className));
                    intent.putExtra("HOME_OPTION", 100);
                    intent.putExtra("TITLE", "" + getString(R.string.about));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
