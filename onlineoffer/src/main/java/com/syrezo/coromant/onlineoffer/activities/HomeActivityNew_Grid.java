/*
 * Shows a home screen of menu tiles in a drag-and-drop grid: the user can reorder the tiles, and
 * tapping one opens what it stands for. On create, init reads a saved menu id for each of eight
 * slots from preferences and turns each id into a HomeMenuNew item in mItems. It then hands that
 * list to the grid adapter. A tap looks up the tapped item and switches on its id, so a tile keeps
 * its target whatever its position. A long press starts a drag. A drop moves the item within
 * mItems and writes every slot's id back to preferences, so the next getHomeMenus call rebuilds
 * the same order.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.BaseActivity;
import com.syrezo.coromant.onlineoffer.adapters.HomeMenuGridAdapter;
import com.syrezo.coromant.onlineoffer.analytics.AnalyticsUtil;
import com.syrezo.coromant.onlineoffer.models.HomeMenuNew;
import com.syrezo.coromant.onlineoffer.utils.PermissionUtil;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;
import com.syrezo.coromant.onlineoffer.widget.CoolDragAndDropGridView;
import com.syrezo.coromant.onlineoffer.widget.SimpleScrollingStrategy;

import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as the grid's drag, click and long-click listener, so all grid events come back
 * to this activity.
 */
public class HomeActivityNew_Grid extends BaseActivity implements CoolDragAndDropGridView.DragAndDropListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{


    ScrollView scrollView;
    HomeMenuGridAdapter mItemAdapter;
    Handler handler;
    /**
     * Filled by getHomeMenus, given to the adapter, and reordered in place by onDropItem through
     * index-based remove and add.
     */
    List<HomeMenuNew> mItems = new LinkedList<>();
    CoolDragAndDropGridView mCoolDragAndDropGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_grid);

        init();
    }

    private void init() {

        setupCustomActionBar(ACTIONBAR_TITLE);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mCoolDragAndDropGridView = (CoolDragAndDropGridView)findViewById(R.id.coolDragAndDropGridView);
        // The list is filled before the adapter is built from it.
        getHomeMenus();

        mItemAdapter = new HomeMenuGridAdapter(this, mItems);
        mCoolDragAndDropGridView.setAdapter(mItemAdapter);


        // The grid is given the enclosing ScrollView, which it uses as its scrolling strategy
        // during drags.
        mCoolDragAndDropGridView.setScrollingStrategy(new SimpleScrollingStrategy(scrollView));
        mCoolDragAndDropGridView.setDragAndDropListener(this);
        mCoolDragAndDropGridView.setOnItemLongClickListener(this);
        mCoolDragAndDropGridView.setOnItemClickListener(this);

        PermissionUtil.getInstance().checkWriteStoragePermission(102);
    }

    /**
     * Clears before rebuilding, so repeated calls do not stack tiles. An id that matches no case
     * adds nothing, leaving fewer than eight tiles. A duplicated saved id yields a duplicated
     * tile.
     */
    public void getHomeMenus() {
        mItems.clear();

        // Each slot holds the saved menu id; unsaved slots fall back to the default order
        for(int i = 0; i < 8; i++){

            int menuId = PreferenceUtil.getInstance(this).getMenuItemPosition(""+i);
            if(menuId == -1){
                // Example: if slot 3 has nothing saved, it gets COROMANT + 3.
                menuId = HomeMenuNew.COROMANT + i;
            }
            addHomeMenuItem(menuId);
        }
    }

    /**
     * Maps one menu id to one item and appends it to mItems. Two constructor shapes are used: four
     * arguments (id, icon, title, count) and five arguments, which add a URL. The COROMANT tile
     * has icon 0, an empty title and a URL. ABOUT has icon 0 and an empty URL.
     */
    private void addHomeMenuItem(int menuItemID){
        switch (menuItemID){

            case HomeMenuNew.COROMANT:
            {
                mItems.add(new HomeMenuNew(menuItemID, 0, "", getString(R.string.syrezo_coromant_url), 1));
            }
            break;
            case HomeMenuNew.FIND_A_TOOL:
            {
                mItems.add(new HomeMenuNew(menuItemID, R.drawable.menu_find_a_tool, getString(R.string.find_a_tool), 1));
            }
            break;

            case HomeMenuNew.FIND_CUTTING_DATA:
            {
                mItems.add(new HomeMenuNew(menuItemID, R.drawable.menu_find_cutting_data, getString(R.string.find_cutting_data), 1));
            }
            break;
            case HomeMenuNew.HANDLE_MY_ORDERS:
            {
                mItems.add(new HomeMenuNew(menuItemID, R.drawable.menu_handle_my_orders, getString(R.string.handle_my_orders), 1));
            }
            break;
            case HomeMenuNew.LEARN_MACHINING:
            {
                mItems.add(new HomeMenuNew(menuItemID, R.drawable.menu_learn_about_machining, getString(R.string.learn_about_machining),getString(R.string.tool_builder_url), 1));
            }
            break;
            case HomeMenuNew.CONTACT_SYREZO:
            {
                mItems.add(new HomeMenuNew(menuItemID, R.drawable.menu_contact, getString(R.string.contact_syrezo), getString(R.string.silent_tools_url),1));
            }
            break;
            case HomeMenuNew.GET_INSPIRED:
            {
                mItems.add(new HomeMenuNew(menuItemID, R.drawable.menu_get_inspired, getString(R.string.get_inspired), getString(R.string.silent_tools_3pass_url),1));
            }
            break;
            case HomeMenuNew.ABOUT:
            {
                mItems.add(new HomeMenuNew(menuItemID, 0, getString(R.string.about), "", 1));
            }
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter at the tapped position, so after a reorder the tap
        // follows the current order, not the original slot.
        HomeMenuNew menu = (HomeMenuNew) parent.getAdapter().getItem(position);

        navigateTo(menu);
    }

    private void navigateTo(HomeMenuNew menu) {


        // Only the COROMANT case opens web content. Every other case starts HomeList_FindTool, and
        // the cases differ only in the HOME_OPTION extra they pass.
        switch (menu.getId()){

            case HomeMenuNew.COROMANT:
            {
                // The analytics event is logged before navigation starts.
                logEvent("syrezo.coromant.com");
                navigateTotWebContent(menu);
            }
            break;
            case HomeMenuNew.FIND_A_TOOL:
            {
                Intent findToolIntent = new Intent(this, HomeList_FindTool.class);
                findToolIntent.putExtra("HOME_OPTION", LIST_FIND_TOOL);
                startActivity(findToolIntent);

            }
            break;
            case HomeMenuNew.FIND_CUTTING_DATA:
            {
                Intent cuttingIntent = new Intent(this, HomeList_FindTool.class);
                cuttingIntent.putExtra("HOME_OPTION", LIST_FIND_CUTTING_DATA);
                startActivity(cuttingIntent);
            }
            break;

            case HomeMenuNew.HANDLE_MY_ORDERS:
            {
                Intent myOrdersIntent = new Intent(this, HomeList_FindTool.class);
                myOrdersIntent.putExtra("HOME_OPTION", LIST_HANDLE_ORDER);
                startActivity(myOrdersIntent);

            }
            break;
            case HomeMenuNew.LEARN_MACHINING:
            {
                Intent listIntent = new Intent(this, HomeList_FindTool.class);
                listIntent.putExtra("HOME_OPTION", LIST_LEARN_MACHINING);
                startActivity(listIntent);
            }
            break;
            case HomeMenuNew.CONTACT_SYREZO:
            {
                Intent listIntent = new Intent(this, HomeList_FindTool.class);
                listIntent.putExtra("HOME_OPTION", LIST_CONTACT_SYREZO);
                startActivity(listIntent);
            }
            break;
            case HomeMenuNew.GET_INSPIRED:
            {
                Intent listIntent = new Intent(this, HomeList_FindTool.class);
                listIntent.putExtra("HOME_OPTION", LIST_GET_INSPIRED);
                startActivity(listIntent);
            }
            break;
            case HomeMenuNew.ABOUT:
            {
                Intent listIntent = new Intent(this, HomeList_FindTool.class);
                listIntent.putExtra("HOME_OPTION", LIST_ABOUT_CONTENTS);
                startActivity(listIntent);
            }
            default:
                break;
        }
    }

    private void navigateTotWebContent(HomeMenuNew menu) {
        // Hands the item's title and action URL, with the home icon, to the base class's
        // web-content screen.
        super.navigateTotWebContent(menu.getTitle(), menu.getActionUrl(), R.drawable.ic_menu_home);
    }

    private void logEvent(String label) {
        // Screen, category and action are fixed, so events differ only by label.
        AnalyticsUtil.logEventWithScreen("Menu Screen", "Framework", "Menu choice", label);
    }

    @Override
    protected void initCustomActionBarView(View customView) {
        TextView title_view = (TextView) customView.findViewById(R.id.title_view);
        title_view.setText(R.string.title_home);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Relies on init having created mItemAdapter in onCreate; otherwise this call would fail.
        mItemAdapter.notifyDataSetChanged();

        // On the first run the grid jumps to position 0 and a flag is stored. Later runs post a
        // runnable to this thread's Handler instead, so the refresh and setSelection(6) run after
        // the current message finishes rather than during creation.
        if(!mPreferenceUtil.isGridHeaderDisplayed()){
            mCoolDragAndDropGridView.setSelection(0);
            mPreferenceUtil.setGridHeaderDisplayed(true);
        }else{
            handler = new Handler();
            Runnable r = new Runnable() {

                @Override
                public void run() {

                    mCoolDragAndDropGridView.getAdapter().notifyDataSetChanged();
                    mCoolDragAndDropGridView.setSelection(6);

                }
            };
            handler.post(r);

        }
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Nothing happens when a drag starts.
     */
    @Override
    public void onDragItem(int startPosition) {

    }

    /**
     * Nothing happens while an item moves; the list changes only on drop.
     */
    @Override
    public void onDraggingItem(int startPosition, int endPosition) {

    }

    @Override
    public void onDropItem(int startPosition, int endPosition) {

        // A drop on its own position changes nothing, so no preferences are written.
        if(startPosition!=endPosition){
            // Removing first and then inserting at the end position moves one item and shifts the
            // items between. Example: A B C D dragged from 0 to 2 becomes B C D after the remove,
            // then B C A D.
            mItems.add(endPosition, mItems.remove(startPosition));
            mItemAdapter.notifyDataSetChanged();
            // Persist the new order: slot index -> menu id
            for (HomeMenuNew homeMenu : mItemAdapter.mMenus) {
                PreferenceUtil.getInstance(this).saveMenuItemPosition("" + mItemAdapter.getPosition(homeMenu), homeMenu.getId());
            }
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Returns false, so the long click is reported as not consumed after the drag has been
        // started.
        mCoolDragAndDropGridView.startDragAndDrop();
        return false;
    }

    @Override
    public boolean isDragAndDropEnabled(int position) {
        // Every position may be dragged.
        return true;
    }
}
