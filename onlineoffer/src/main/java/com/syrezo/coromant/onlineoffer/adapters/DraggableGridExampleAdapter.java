/*
 * Shows menu tiles from a data provider in a grid whose items the advrecyclerview drag-drop
 * manager lets the user reorder. Moves are applied to the provider. Once the drag-drop manager
 * marks the states as updated, binding the last position in its normal state writes the current
 * order into a shared application menu list and saves it as JSON through preferences. Tapping a
 * tile opens the submenu activity with the tile's 1-based position, its title and its submenu. The
 * context and preference helper are captured in onCreateViewHolder and then used by binding and
 * click handling, which works because RecyclerView creates a holder before it binds one.
 */
package com.syrezo.coromant.onlineoffer.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.IFindSubMenuActivity;
import com.syrezo.coromant.onlineoffer.analytics.AnalyticsUtil;
import com.syrezo.coromant.onlineoffer.database.AbstractDataProvider;
import com.syrezo.coromant.onlineoffer.models.IFindMenu;
import com.syrezo.coromant.onlineoffer.utils.DrawableUtils;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;


/**
 * Draggable item adapter sample for grid layout.
 */
public class DraggableGridExampleAdapter
        extends RecyclerView.Adapter<DraggableGridExampleAdapter.MyViewHolder>
        implements DraggableItemAdapter<DraggableGridExampleAdapter.MyViewHolder>{
    private static final String TAG = "TAG1";
    /**
     * Set from the parent in onCreateViewHolder; used to load colours and drawables while binding
     * and to start the submenu activity on click.
     */
    Context con;
    /**
     * Fetched again on each holder creation; only used to save the reordered menu JSON after the
     * last item is bound.
     */
    PreferenceUtil mPreferenceUtil;
    /**
     * Puts the library's drag state flags and the default move mode under one name for the checks
     * below.
     */
    private interface Draggable extends DraggableItemConstants {
        int ITEM_MOVE_MODE_DEFAULT = RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT;
    }

    /**
     * In the default mode a drag shifts the other items along; any other value makes onMoveItem
     * swap the two positions instead.
     */
    private int mItemMoveMode = Draggable.ITEM_MOVE_MODE_DEFAULT;

    private AbstractDataProvider mProvider;

    /**
     * The base class tracks the drag state flags that onBindViewHolder reads through
     * getDragStateFlags.
     */
    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public FrameLayout mContainer;
        public View mDragHandle;
        public TextView mTitleView;
        public ImageView mThumbnailImg;
        public View mBackgroundView;

        public MyViewHolder(View v) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.tab_block);
            mDragHandle = v.findViewById(R.id.drag_handle);
            mTitleView = (TextView) v.findViewById(R.id.title_view);
            mThumbnailImg = (ImageView) v.findViewById(R.id.thumbnail_img);
            mBackgroundView = v.findViewById(R.id.rl_image);
        }
    }

    /**
     * Stable ids from the provider let the drag manager follow an item while positions change
     * during a drag.
     */
    public DraggableGridExampleAdapter(AbstractDataProvider dataProvider) {
        mProvider = dataProvider;
        setHasStableIds(true);
    }

    /**
     * Only changes how later calls to onMoveItem behave; items already moved stay where they are.
     */
    public void setItemMoveMode(int itemMoveMode) {
        mItemMoveMode = itemMoveMode;
    }

    @Override
    public long getItemId(int position) {
        return mProvider.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is taken from the provider, but onCreateViewHolder inflates the same layout for
        // every type.
        return mProvider.getItem(position).getViewType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v;
        con = parent.getContext();
        mPreferenceUtil = PreferenceUtil.getInstance(parent.getContext());
        v = inflater.inflate(R.layout.new_row_home_menus, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the position reflects any reordering done since the
                // holder was created.
                final int adapterPosition = viewHolder.getAdapterPosition();
                IFindMenu clickedMenu = mProvider.getItem(adapterPosition).getMenu();
                AnalyticsUtil.logEventWithScreen("Menu Screen", "Framework",
                        "Menu choice", clickedMenu.getTitle_en());
                Intent intent = new Intent(con, IFindSubMenuActivity.class);
                // Position plus one, so the first tile sends 1 and the third sends 3.
                intent.putExtra("HOME_OPTION", adapterPosition + 1);
                intent.putExtra("TITLE", ""+clickedMenu.getTitle());
                intent.putExtra("SUBMENU", clickedMenu.getSubmenu());
                con.startActivity(intent);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // set text
        IFindMenu menu = mProvider.getItem(position).getMenu();

        holder.mTitleView.setText(menu.getTitle());

        Drawable menuIcon=null;
        // A recycled holder may have shown the contact tile; every other tile has the plain look.
        holder.mBackgroundView.setBackgroundColor(con.getResources().getColor(R.color.tile_background,con.getTheme()));

        // The provider's image name selects the icon; the contact tile also gets a yellow
        // background and the default text colour.
        if(menu.getImageName().equals("FindTool")){
            menuIcon = con.getDrawable(R.drawable.menu_find_a_tool);
        }else if(menu.getImageName().equals("FindCuttingData")){
            menuIcon = con.getDrawable(R.drawable.menu_find_cutting_data);
        }else if(menu.getImageName().equals("HandleMyOrders")){
            menuIcon = con.getDrawable(R.drawable.menu_handle_my_orders);
        }else if(menu.getImageName().equals("LearnAboutMachining")){
            menuIcon = con.getDrawable(R.drawable.menu_learn_about_machining);
        }else if(menu.getImageName().equals("ContactSyrezo")){
            menuIcon = con.getDrawable(R.drawable.menu_contact);
            holder.mBackgroundView.setBackgroundColor(con.getResources().getColor(R.color.yellow,con.getTheme()));
            holder.mTitleView.setTextColor(con.getResources().getColor(R.color.default_text_color,con.getTheme()));
        }else if(menu.getImageName().equals("GetInspired")) {
            menuIcon = con.getDrawable(R.drawable.menu_get_inspired);
        }

        // SRC_IN paints every opaque pixel of the icon with the default text colour, so all icons
        // share one tint.
        menuIcon.setColorFilter(con.getResources().getColor(R.color.default_text_color,con.getTheme()), PorterDuff.Mode.SRC_IN);
        holder.mThumbnailImg.setImageDrawable(menuIcon);

        // set background resource (target view ID: container)
        final int dragState = holder.getDragStateFlags();

        // Backgrounds change only when the drag manager marks the state as updated, so a plain
        // rebind leaves the container background alone.
        if (((dragState & Draggable.STATE_FLAG_IS_UPDATED) != 0)) {
            int bgResId;

            // The active flag marks the item currently under the user's finger; the dragging flag
            // marks the other items while any drag is in progress.
            if ((dragState & Draggable.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // need to clear drawable state here to get correct appearance of the dragging item.
                DrawableUtils.clearState(holder.mContainer.getForeground());
            } else if ((dragState & Draggable.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                // store the current menu order and persist it once the last item is bound
                SyrezoApplication.OfflineMenu.set(position, mProvider.getItem(position).getMenu());

                // Entries from earlier binds stay in the shared list, so with six tiles, binding
                // position 5 saves all six positions in their current order.
                if(position==mProvider.getCount()-1){
                    Gson gson = new Gson();
                    mPreferenceUtil.setOfflineMenuItemIdJson(gson.toJson(SyrezoApplication.OfflineMenu));
                }

                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    @Override
    public int getItemCount() {
        return mProvider.getCount();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // A move reports a single shifted item; a swap changes two positions, so the whole list is
        // redrawn.
        if (mItemMoveMode == Draggable.ITEM_MOVE_MODE_DEFAULT) {
            mProvider.moveItem(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        } else {
            mProvider.swapItem(fromPosition, toPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // Any item can be picked up from any touch point inside it.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // Returning null puts no limit on the range of positions an item can be dragged across.
        return null;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinding everything after the drop refreshes the drag state backgrounds, and it runs
        // the normal-state branch that records and saves the new order.
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // An item may be dropped at any position.
        return true;
    }
}
