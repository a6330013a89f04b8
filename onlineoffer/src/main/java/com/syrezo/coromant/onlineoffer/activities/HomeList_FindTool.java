/*
 * Shows one of several menu lists, picked by the integer extra "HOME_OPTION", and routes each
 * tapped entry to a web page, another activity or another app. init builds the list field, either
 * from a string-array resource (each entry tagged with the section constant) or from the
 * favourites saved in PreferenceUtil, and hands it to a HomeListAdapter. Row taps go through
 * navigateTo, which uses the item's tag to pick a per-section select method, and that method
 * compares the option text against string resources. Favourite toggles edit both the preferences
 * and the shared list field. Storage permission requests use codes 103 and 104 and finish in
 * onRequestPermissionsResult.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.BaseActivity;
import com.syrezo.coromant.onlineoffer.adapters.HomeListAdapter;
import com.syrezo.coromant.onlineoffer.analytics.AnalyticsUtil;
import com.syrezo.coromant.onlineoffer.interfaces.FavouriteClickListener;
import com.syrezo.coromant.onlineoffer.models.ListItem;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;
import com.syrezo.coromant.onlineoffer.utils.PermissionUtil;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the custom action bar's back view, through onClick.
 */
public class HomeList_FindTool extends BaseActivity implements View.OnClickListener
{



    /**
     * Section constant read from the launching intent. It decides which list init builds, and
     * whether toggleFavourite asks before removing an item.
     */
    private int		      						LIST_OPTION_SELECTED;
    /**
     * Cached in onCreate and read by init for the favourites list. toggleFavourite and the tool
     * assembler branch fetch their own instances.
     */
    PreferenceUtil 							mPreferenceUtil;
    /**
     * Action bar title. init sets it and initCustomActionBarView reads it.
     */
    String 									title;
    HomeListAdapter							listAdapter;
    RecyclerView							rv_home_list;
    /**
     * The same list object is passed to the adapter, so removals made in toggleFavourite show up
     * once the adapter is notified. Click positions index into this list.
     */
    List<ListItem>							list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homelist);
        // get the shared preference instance
        mPreferenceUtil = PreferenceUtil.getInstance(HomeList_FindTool.this);
        // Falls back to 0 when the extra is missing. If the value matches no case in init, title
        // and list are left unassigned.
        LIST_OPTION_SELECTED = getIntent().getIntExtra("HOME_OPTION", 0);
        init();
    }

    private void init()
    {
        // Every case sets title before calling setupCustomActionBar, because
        // initCustomActionBarView fills the title view from that field.
        switch(LIST_OPTION_SELECTED)
        {
            case LIST_FIND_TOOL:
            {
                title	=	getResources().getString(R.string.find_a_tool);
                setupCustomActionBar(ACTIONBAR_LISTS);
                String[] arrOptions	=	getResources().getStringArray(R.array.arr_find_a_tool);
                List<ListItem>	mList	=	new ArrayList<ListItem>();
                // Each option string is tagged with the section it came from. navigateTo later
                // dispatches on that tag rather than on the current screen, which is how mixed
                // favourites still route correctly.
                for(String option	: arrOptions)
                    mList.add(new ListItem (option, LIST_FIND_TOOL));
                list 	= 	mList;
                break;
            }
            case LIST_FIND_CUTTING_DATA:
            {
                title	=	getResources().getString(R.string.find_cutting_data);
                setupCustomActionBar(ACTIONBAR_LISTS);
                String[] arrOptions	=	getResources().getStringArray(R.array.arr_find_cutting_data);
                List<ListItem>	mList	=	new ArrayList<ListItem>();
                for(String option	: arrOptions)
                    mList.add(new ListItem (option, LIST_FIND_CUTTING_DATA));
                list 	= 	mList;
                break;
            }
            case LIST_HANDLE_ORDER:
            {
                title	=	getResources().getString(R.string.handle_my_orders);
                setupCustomActionBar(ACTIONBAR_LISTS);
                String[] arrOptions	=	getResources().getStringArray(R.array.arr_handle_orders);
                List<ListItem>	mList	=	new ArrayList<ListItem>();
                for(String option	: arrOptions)
                    mList.add(new ListItem (option, LIST_HANDLE_ORDER));
                list 	= 	mList;
                break;
            }
            case LIST_LEARN_MACHINING:
            {
                title	=	getResources().getString(R.string.learn_about_machining);
                setupCustomActionBar(ACTIONBAR_LISTS);
                String[] arrOptions	=	getResources().getStringArray(R.array.arr_learn_machining);
                List<ListItem>	mList	=	new ArrayList<ListItem>();
                for(String option	: arrOptions)
                    mList.add(new ListItem (option, LIST_LEARN_MACHINING));
                list 	= 	mList;
                break;
            }
            case LIST_CONTACT_SYREZO:
            {
                title	=	getResources().getString(R.string.contact_syrezo);
                setupCustomActionBar(ACTIONBAR_LISTS);
                String[] arrOptions	=	getResources().getStringArray(R.array.arr_contact);
                List<ListItem>	mList	=	new ArrayList<ListItem>();
                for(String option	: arrOptions)
                    mList.add(new ListItem (option, LIST_CONTACT_SYREZO));
                list 	= 	mList;
                break;
            }
            case LIST_GET_INSPIRED:
            {
                title	=	getResources().getString(R.string.get_inspired);
                // setup the action bar to be custom
                setupCustomActionBar(ACTIONBAR_LISTS);
                // now get the actual string array list from resources
                String[] arrOptions	=	getResources().getStringArray(R.array.arr_read_more);
                List<ListItem>	mList	=	new ArrayList<ListItem>();
                for(String option	: arrOptions)
                    mList.add(new ListItem (option, LIST_GET_INSPIRED));
                list 	= 	mList;
                break;
            }
            case LIST_ABOUT_CONTENTS:
            {
                title	=	getResources().getString(R.string.about);
                setupCustomActionBar(ACTIONBAR_LISTS);
                // now get the actual string array list from resources
                String[] arrOptions	=	getResources().getStringArray(R.array.arr_about_more);
                List<ListItem>	mList	=	new ArrayList<ListItem>();
                for(String option	: arrOptions)
                    mList.add(new ListItem (option, LIST_ABOUT_CONTENTS));
                list 	= 	mList;
                break;
            }
            case FAVOURITES:
            {
                title	=	getResources().getString(R.string.go_to_favourites);
                setupCustomActionBar(ACTIONBAR_LISTS);
                // Favourites are read from preferences and not from a resource. Their items keep
                // the section tag they had when saved, so entries from different sections can
                // appear together here.
                list 	= 	mPreferenceUtil.getFavourites();
                break;
            }
            default:
            {
                break;
            }
        }
        // get the recycler view resource id
        rv_home_list		=	(RecyclerView) findViewById(R.id.rv_home_list);
        // set the adapter up
        listAdapter			=	new HomeListAdapter(list, this);

        // Tells RecyclerView that changes to the adapter's contents do not change its own size,
        // which lets it skip relayout of itself when items change.
        rv_home_list.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_home_list.setLayoutManager(mLayoutManager);

        rv_home_list.setItemAnimator(new DefaultItemAnimator());

        // Row clicks arrive here as views. The adapter position of the view is used as the index
        // into list.
        listAdapter.setOnItemClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Turns the tapped row view back into its adapter position. Because the adapter
                // shows list itself, that position is also the item's index in list.
                int itemPosition = rv_home_list.getChildAdapterPosition(view);
                navigateTo(list.get(itemPosition));
            }
        });
        // The favourite button callback passes the row position along with the button, so the icon
        // can be swapped in place.
        listAdapter.setOnFavouriteClickListener(new FavouriteClickListener()
        {
            @Override
            public void onFavouriteClicked(View view, int position)
            {
                // Relies on the favourite view being an ImageButton. Any other view type would
                // throw ClassCastException on this cast.
                toggleFavourite(position, (ImageButton)view);
            }
        });
        rv_home_list.setAdapter(listAdapter);
    }

    /**
     * There is no FAVOURITES case here. Items on the favourites screen still carry their original
     * section tag and land in that section's handler. A tag that matches no case does nothing.
     */
    private void navigateTo(ListItem item)
    {
        String option	=	item.getListOption();
        switch(item.getBase())
        {
            case LIST_FIND_TOOL:
            {
                selectFindToolOption(option);
                break;
            }
            case LIST_FIND_CUTTING_DATA:
            {
                selectFindCuttingDataOption(option);
                break;
            }
            case LIST_HANDLE_ORDER:
            {
                selecthandleOrderOption(option);
                break;
            }
            case LIST_LEARN_MACHINING:
            {
                selectLearnMachningOption(option);
                break;
            }
            case LIST_CONTACT_SYREZO:
            {
                selectContactSyrezoOption(option);
                break;
            }
            case LIST_GET_INSPIRED:
            {
                selectGetInspiredOption(option);
                break;
            }
            case LIST_ABOUT_CONTENTS:
            {
                selectSyrezoAboutOption(option);
                break;
            }
            default:break;
        }
    }

    /**
     * Adds the item at position to the saved favourites, or removes it if it is already there. The
     * membership test uses ListItem's equals. On the favourites screen, removal first asks for
     * confirmation and then also drops the row. On other screens, removal happens at once and only
     * the icon changes. The very first add ever shows an explanatory dialog.
     */
    private void toggleFavourite(final int position, final ImageButton button)
    {
        final PreferenceUtil prefUtil = PreferenceUtil.getInstance(this);
        List<ListItem> favs = prefUtil.getFavourites();
        // The item is resolved before any dialog opens. The dialog callbacks then act on this
        // exact item even though they run later.
        final ListItem listItem = list.get(position);

        if(favs.contains(listItem))
        {
            // Only the favourites screen shows a confirmation, since there the removal also makes
            // the row vanish.
            if(LIST_OPTION_SELECTED == FAVOURITES)
            {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(R.string.information)
                        .setMessage(R.string.remove_from_favourites)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                prefUtil.removeFavourite(listItem);
                                button.setImageResource(R.drawable.ic_add_to_favorite);
                                // Uses the position captured when the dialog was built. Removing
                                // it keeps list in step with the saved favourites, and
                                // notifyDataSetChanged then redraws every row.
                                list.remove(position);
                                listAdapter.notifyDataSetChanged();
                                // Closes the screen once the last favourite is gone, so an empty
                                // favourites list is never left on view.
                                if(list.isEmpty()) {
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // cancel the dialog box
                            }
                        })
                        .show();
            }
            else {
                // Outside the favourites screen the row stays visible, so removal only updates
                // storage and the icon.
                prefUtil.removeFavourite(listItem);
                button.setImageResource(R.drawable.ic_add_to_favorite);
            }
        }
        else
        {
            // The flag is persisted in preferences, so the explanation dialog appears only until
            // one add has been confirmed.
            if(!prefUtil.favouritePreviouslyAdded())
            {
                new AlertDialog.Builder(HomeList_FindTool.this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.information)
                .setMessage(R.string.add_to_favourites)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        prefUtil.addFavourite(listItem);
                        button.setImageResource(R.drawable.ic_added_to_favorite);
                        // The flag is set only on "yes". Answering "no" adds nothing and leaves
                        // the dialog to appear again on the next attempt.
                        prefUtil.setFavouritePreviouslyAdded(true);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // cancel the dialog box
                    }
                })
                .show();
            } else {
                // After the first confirmed add, later adds go straight through with no dialog.
                prefUtil.addFavourite(listItem);
                button.setImageResource(R.drawable.ic_added_to_favorite);
            }
        }
    }

    /**
     * Sets a plain action bar with the given title and the back-arrow drawable, through the base
     * class's setupActionBar.
     */
    protected void refreshActionBar(String title)
    {
        super.setupActionBar(title, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
    }

    /**
     * This method initializes the custom action bar back and title button
     *
     * @param customView view
     */
    @Override
    protected void initCustomActionBarView(View customView)
    {
        // Puts the title chosen in init into the custom bar's title view.
        TextView titleView		= (TextView) customView.findViewById(R.id.title_view);
        titleView.setText(title);
        ImageView back_view		= (ImageView) customView.findViewById(R.id.back_view);
        // Back taps come back to this activity's onClick, which treats them as a back press.
        back_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Only the back view is handled. Clicks from any other view id fall to the default branch
        // and are ignored.
        int id	=	view.getId();
        switch(id)
        {
            case R.id.back_view :
                onBackPressed();break;
            default:break;
        }
    }

    /**
     * Sends an analytics event with fixed screen, category and action values. Only the label
     * changes, for example "Product info" or "Quick order".
     */
    private void logEvent(String label)
    {
        AnalyticsUtil.logEventWithScreen("Menu Screen", "Framework", "Menu choice", label);
    }

    /**
     * Finishes the storage permission requests made by the spares option (code 104) and the shop
     * tools option (code 103). Only the first result is checked, and it belongs to the first
     * permission requested, write access. A denial or a cancelled request, which gives an empty
     * array, does nothing. On a grant, the application database is initialised before navigating.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 103: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SyrezoApplication.getInstance().initializeDatabase();
                    goToQuickOrder();
                }
                break;
            }

            case 104: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SyrezoApplication.getInstance().initializeDatabase();
                    goToProductInfo();
                }
                break;
            }

            default:
                break;
        }
        // The base class gets every result after the switch, including codes this class does not
        // handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Forwards to the base class's web content screen with a fixed third argument of 0.
     */
    private void navigateToWebContent(String title, String url)
    {
        super.navigateTotWebContent(title, url, 0);
    }

    private void selectFindToolOption(String option)
    {
        // Each branch compares the tapped text, ignoring case, with the string resource for one
        // option. Text that matches no resource does nothing.
        if(option.equalsIgnoreCase(getString(R.string.home_find_tool_spares)))
        {
            if(AppUtil.isAPIAboveMarshmallow()) {

                // From TIRAMISU (API 33) on, the storage check is skipped and product info opens
                // directly. Below that, it opens only if write access was already granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PermissionUtil.getInstance().hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    goToProductInfo();
                } else { // should ask for permission
                    // Both branches send the same request for write and read storage under code
                    // 104, so the rationale check does not change the outcome here.
                    if (PermissionUtil.getInstance().shouldShowAccessExternalMemoryRationale()) {
                         ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 104);

                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 104);
                    }
                }
            }
            else {
                // When AppUtil reports an API level not above Marshmallow, no runtime permission
                // is requested and product info opens directly.
                goToProductInfo();
            }
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_tool_recommend)))
        {
            // Web options build their address from a localized base plus a section suffix, both
            // string resources, and use the option's own label as the page title.
            navigateToWebContent(getString(R.string.home_find_tool_recommend), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_tool_guide)));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_tool_application)))
        {
            navigateToWebContent(getString(R.string.home_find_tool_application), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_browse_tools_by_application)));

        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_tool_by_category)))
        {
            navigateToWebContent(getString(R.string.home_find_tool_by_category), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_browse_tools_by_product_category)));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_tool_publication)))
        {
            // getLaunchIntentForPackage returns null when no launchable app with that package is
            // installed. In that case downloadApp offers to fetch it.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.uri_publication));
            if (launchIntent != null)
                startActivity(launchIntent);
            else
                downloadApp(getString(R.string.missing_browse_application), getString(R.string.uri_publication), getString(R.string.url_publication));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_tool_toolassembler)))
        {
            String urlPostToolAssembler;
            PreferenceUtil preferences = PreferenceUtil.getInstance(HomeList_FindTool.this);
            // The landing page is shown only the first time. The flag is cleared right away, so
            // every later tap opens the regular tool assembler page.
            if(preferences.showToolAssemblerLanding()) {
                urlPostToolAssembler = getString(R.string.url_post_tool_assembler_landing_page);
                preferences.setShowToolAssemblerLanding(false);
            } else {
                urlPostToolAssembler = getString(R.string.url_post_tool_assembler);
            }
            navigateToWebContent(getString(R.string.home_find_tool_toolassembler), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), urlPostToolAssembler));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_tool_mycatalogues)))
        {
            navigateToWebContent(getString(R.string.home_find_tool_mycatalogues), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_my_catalogues)));

        }
    }

    /**
     * Logs the choice first, then opens ProductInfoActivity.
     */
    private void goToProductInfo(){
        logEvent("Product info");
        Intent intent = new Intent(HomeList_FindTool.this, ProductInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Dispatches cutting data options: an external app (or its download offer), the apps list, or
     * web pages. Two of the web options reuse the same URL suffix as the tool recommendation.
     */
    private void selectFindCuttingDataOption(String option)
    {
        if(option.equalsIgnoreCase(getString(R.string.home_find_cuttingdata_start_values)))
        {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.uri_start_values));
            if (launchIntent != null)
                startActivity(launchIntent);
            else
                downloadApp(getString(R.string.missing_start_value), getString(R.string.uri_start_values), getString(R.string.url_playstore_start_values));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_cuttingdata_optimized)))
        {
            navigateToWebContent(getString(R.string.home_find_cuttingdata_optimized), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_tool_guide)));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_cuttingdata_browse)))
        {
            browseAppsBySyrezo();
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_cuttingdata_handling_instructions)))
        {
            // This page uses a fixed URL resource with no localized base.
            navigateToWebContent(getString(R.string.home_find_cuttingdata_handling_instructions), getString(R.string.url_find_handling_instruction));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_find_cuttingdata_cuttingspeedcalculator)))
        {
            navigateToWebContent(getString(R.string.home_find_cuttingdata_cuttingspeedcalculator), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_tool_guide)));
        }
    }

    /**
     * Mirrors selectFindToolOption's permission handling, but for quick order and under request
     * code 103.
     */
    private void selecthandleOrderOption(String option)
    {
        if(option.equalsIgnoreCase(getString(R.string.home_handleorders_shoptools)))
        {
            if(AppUtil.isAPIAboveMarshmallow()) {

                // Same API 33 bypass as the spares option. Otherwise quick order opens only if
                // write access is already granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PermissionUtil.getInstance().hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    goToQuickOrder();
                } else { // should ask for permission
                    if (PermissionUtil.getInstance().shouldShowAccessExternalMemoryRationale()) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 103);

                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 103);
                    }
                }
            }
            else {
                goToQuickOrder();
            }
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_handleorders_price)))
        {
            navigateToWebContent(getString(R.string.home_handleorders_price), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_find_price_availability)));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_handleorders_return)))
        {
            navigateToWebContent(getString(R.string.home_handleorders_return), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_return_tool)));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_handleorders_inquire)))
        {
            navigateToWebContent(getString(R.string.home_handleorders_inquire), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_inquire_order)));
        }
    }

    /**
     * Logs the choice first, then opens QuickOrderActivity.
     */
    private void goToQuickOrder() {
        logEvent("Quick order");
        Intent intent = new Intent(HomeList_FindTool.this, QuickOrderActivity.class);
        startActivity(intent);
    }

    private void selectLearnMachningOption(String option)
    {
        if(option.equalsIgnoreCase(getString(R.string.home_learn_newsletter)))
        {
            navigateToWebContent(getString(R.string.home_learn_newsletter), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_news_letter)));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_learn_watchfilms)))
        {
            // Hands the URL to whatever app handles a view intent, rather than to the in-app web
            // screen. startActivity throws ActivityNotFoundException if nothing can handle it.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.url_watch_films)));
            startActivity(intent);
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_learning_elearning)))
        {
            navigateToWebContent(getString(R.string.home_learning_elearning), getString(R.string.url_elearning));
        }
    }

    private void selectContactSyrezoOption(String option)
{
    // Both contact options are web pages under the localized base.
    if(option.equalsIgnoreCase(getString(R.string.home_contact_dealer)))
    {
        navigateToWebContent(getString(R.string.home_contact_dealer), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_dealer)));
    }
    else if(option.equalsIgnoreCase(getString(R.string.home_contact_email)))
    {
        navigateToWebContent(getString(R.string.home_contact_email), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_email)));
    }
}

    private void selectGetInspiredOption(String option)
    {
        if(option.equalsIgnoreCase(getString(R.string.home_more_articles)))
        {
            navigateToWebContent(getString(R.string.home_more_articles), AppUtil.getLocalizedURL(getString(R.string.url_pre_lang_identifier_base), getString(R.string.url_post_industry_article)));
        }
        else if(option.equalsIgnoreCase(getString(R.string.home_more_videos)))
        {
            // Opens the videos URL in an external app via a view intent, like the watch films
            // option.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.url_youtube)));
            startActivity(intent);
        }
    }

    private void selectSyrezoAboutOption(String option)
    {
        if(option.equalsIgnoreCase(getString(R.string.terms_of_use)))
        {
            navigateToWebContent(getString(R.string.terms_of_use), getString(R.string.termsofuser_url));
        }
        else if(option.equalsIgnoreCase(getString(R.string.new_version)))
        {
            navigateToWebContent(getString(R.string.new_version), getString(R.string.updtaeinfo_url));
        }
        else if(option.equalsIgnoreCase(getString(R.string.send_us_email)))
        {
            // Builds a send intent with a single fixed recipient and shows a chooser titled with
            // the send email string, so the user picks the mail app.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"app-support@toolmaker.example"});
            emailIntent.setType("vnd.android.cursor.dir/email");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        }
    }

    /**
     * This method provides the functionality to install application from PlayStore if not installed in the device.
     * @param msg message.
     * @param appPackageName app package name.
     * @param playStoreAppUrl play store url.
     */
    private void downloadApp(String msg, final String appPackageName, final String playStoreAppUrl) {

        // Shows a dialog with the given message. OK opens the app's store page, and Cancel just
        // dismisses.
        AlertDialog alertDialog = new AlertDialog.Builder(HomeList_FindTool.this).create();
        alertDialog.setTitle(getString(R.string.message));
        alertDialog.setMessage(msg);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With a package name, it tries the store URI scheme first: the playstore_app
                // prefix plus the package name, e.g. prefix + "com.x.y". If no activity handles
                // that, ActivityNotFoundException is caught and the web URL is opened instead. An
                // empty package name goes straight to the web URL.
                if (!appPackageName.isEmpty()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_app) + appPackageName)));
                    }
                    catch (ActivityNotFoundException anf)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreAppUrl)));
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreAppUrl)));
                }
            }

        });
        alertDialog.show();
    }

    /**
     * Open play store and list syrezo develop applications.
     */
    private void browseAppsBySyrezo()
    {
        // Same fallback order as downloadApp. It tries the developer-page URI first, falls back to
        // the web URL if no handler exists, and uses the web URL directly when the URI resource is
        // empty.
        if (!getString(R.string.playstore_app_dev).isEmpty())
        {
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_app_dev))));
            }
            catch (ActivityNotFoundException anf)
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_app_url_dev))));
            }
        }
        else
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_app_url_dev))));
        }
    }


}
