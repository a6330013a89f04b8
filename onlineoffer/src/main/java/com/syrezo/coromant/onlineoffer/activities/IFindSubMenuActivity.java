/*
 * Shows a list screen whose rows come from one of three sources, chosen by the "HOME_OPTION"
 * extra: saved favourites (0), the about entries (100), or the serialized "SUBMENU" list of
 * IFindSubMenu items (any other value). onCreate reads the extras, then init builds the ListItem
 * rows, binds them to a RecyclerView through HomeListAdapter and wires the row and star taps. A
 * row tap goes to selectSyrezoAboutOption, navigateToFav or AllConditionCheck. AllConditionCheck
 * dispatches on the item's URLs to another screen of the app, the Play Store, an external viewer
 * or the inherited web-content screen. Star taps keep two parallel favourite stores in
 * PreferenceUtil in step. An in-app launch may first wait for storage permission, which
 * onRequestPermissionsResult resumes through activityPos.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.BaseActivity;
import com.syrezo.coromant.onlineoffer.adapters.HomeListAdapter;
import com.syrezo.coromant.onlineoffer.analytics.AnalyticsUtil;
import com.syrezo.coromant.onlineoffer.interfaces.FavouriteClickListener;
import com.syrezo.coromant.onlineoffer.models.IFindSubMenu;
import com.syrezo.coromant.onlineoffer.models.ListItem;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;
import com.syrezo.coromant.onlineoffer.utils.PermissionUtil;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

import java.util.ArrayList;
import java.util.List;

public class IFindSubMenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Item picked by the most recent star tap in toggleFavourite. The add-favourite dialog stores
     * it only when the user confirms, so it must be set before that dialog shows.
     */
    IFindSubMenu iFindSubMenu;
    RecyclerView rv_home_list;
    /**
     * Rows shown by the adapter. A row's position is also used as an index into mSubmenu, or into
     * the stored favourites in mode 0, so both lists must keep the same order.
     */
    List<ListItem> list;
    HomeListAdapter listAdapter;
    /**
     * Mode read from "HOME_OPTION". A missing extra gives 1, which falls into the submenu branch
     * of init and needs the "SUBMENU" extra.
     */
    private int LIST_OPTION_SELECTED;
    String title;

    private static final String TAG = "IFindSubMenuActivity";

    PreferenceUtil mPreferenceUtil;

    /**
     * Items from the "SUBMENU" extra, in row order. Only the submenu mode reads it to build rows
     * and dispatch taps.
     */
    private ArrayList<IFindSubMenu> mSubmenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homelist);



        mPreferenceUtil = PreferenceUtil.getInstance(this);


        LIST_OPTION_SELECTED = getIntent().getIntExtra("HOME_OPTION", 1);
        // Default title from the intent; init replaces it in modes 0 and 100.
        title = getIntent().getExtras().getString("TITLE", "");


        // The cast expects an ArrayList of IFindSubMenu. In the submenu mode init loops over it,
        // so that mode needs the extra to be present.
        mSubmenu = (ArrayList<IFindSubMenu>) getIntent().getSerializableExtra("SUBMENU");
        init();
        setupToolbar();
    }


    boolean isMyFav = false;

    private void init() {
        // Mode 0 shows the stored favourite ListItems as they are. On a tap their option value is
        // matched against stored item titles in navigateToFav.
        if (LIST_OPTION_SELECTED == 0) {
            title = getResources().getString(R.string.go_to_favourites);
            list = mPreferenceUtil.getFavourites();
            isMyFav = true;
        } else if (LIST_OPTION_SELECTED == 100) {
            isMyFav = true;
            title = getResources().getString(R.string.about);
            String[] arr_about_more = getResources().getStringArray(R.array.arr_about_more);
            List<ListItem> list = new ArrayList<ListItem>();
            for (String about : arr_about_more) {
                // Every about row carries option 7. On click, the row's getListOption() is passed
                // on as a title to selectSyrezoAboutOption.
                list.add(new ListItem(about, LIST_ABOUT_CONTENTS));
            }
            this.list = list;
        } else {
            List<ListItem> list = new ArrayList<ListItem>();

            // One row per submenu item, in the same order, each tagged with the current mode. Row
            // i therefore stands for mSubmenu.get(i), the index used by AllConditionCheck and
            // toggleFavourite.
            for (int i = 0; i < mSubmenu.size(); i++) {
                list.add(new ListItem(mSubmenu.get(i).getTitle(), LIST_OPTION_SELECTED));
            }
            this.list = list;
        }

        rv_home_list = (RecyclerView) findViewById(R.id.rv_home_list);

        listAdapter = new HomeListAdapter(this.list, this);

        // Lets the RecyclerView skip re-measuring itself when adapter contents change.
        rv_home_list.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_home_list.setLayoutManager(layoutManager);
        rv_home_list.setItemAnimator(new DefaultItemAnimator());

        listAdapter.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Maps the tapped row view back to its adapter position, which indexes list and
                // the backing item list.
                int itemPosition = rv_home_list.getChildAdapterPosition(v);
                if (LIST_OPTION_SELECTED == 100) {
                    selectSyrezoAboutOption(list.get(itemPosition).getListOption());
                } else if (LIST_OPTION_SELECTED == 0) {
                    navigateToFav(list.get(itemPosition).getListOption());
                } else {
                    // Submenu mode dispatches the item at the same position in mSubmenu.
                    AllConditionCheck(mSubmenu, itemPosition);
                }
            }


        });

        listAdapter.setOnFavouriteClickListener(new FavouriteClickListener() {
            @Override
            public void onFavouriteClicked(final View v, int position) {
                // The tapped view is the star button. It is passed on so toggleFavourite can swap
                // its icon once the change is stored.
                toggleFavourite(position, (ImageButton) v);
            }
        });


        rv_home_list.setAdapter(listAdapter);
    }


    /**
     * Finds the stored favourite IFindSubMenu whose title equals the given text, and dispatches
     * the first match through AllConditionCheck. If no title matches, nothing happens. Any
     * exception from the lookup or the dispatch is only logged.
     */
    private void navigateToFav(String title) {
        try {

            List<IFindSubMenu> list = mPreferenceUtil.getFavouritesNew();

            for (int i = 0; i < list.size(); i++) {

                if (title.equals(list.get(i).getTitle())) {
                    AllConditionCheck(list, i);
                    break;
                }

            }
        } catch (Exception e) {
            Log.d(TAG, "Error: "+ e);
        }

    }


    /**
     * Position of the item last routed to an in-app screen. It lets the permission callback for
     * request 104 resume that launch after the user answers.
     */
    int activityPos = 0;

    /**
     * Tries the item's URLs in a fixed order: the Android-specific entry, then the first-time URL,
     * then the imperial URL, and last the plain URL. Only the first branch that applies runs. For
     * example, an item with no Android entry, an empty first-time URL and a non-empty imperial URL
     * opens the imperial URL in the web-content screen.
     */
    private void AllConditionCheck(List<IFindSubMenu> mSubmenu, int activityPos) {
        if (mSubmenu.get(activityPos).getmIFindSubMenuAndroid() != null) {
            // A "navigation" URL names a screen inside the app. The position is saved before
            // goToActivity, because the launch may be deferred until storage permission is
            // granted.
            if (mSubmenu.get(activityPos).getmIFindSubMenuAndroid().getUrl().contains("navigation")) {
                this.activityPos = activityPos;
                goToActivity((ArrayList<IFindSubMenu>) mSubmenu, activityPos);
            } else if (mSubmenu.get(activityPos).getmIFindSubMenuAndroid().getUrl().contains("playstorequery")) {

                // For a developer query, the text after the first '=' is the developer id. For
                // example, "playstorequery?developer=1234" gives "1234". Without any '=', indexOf
                // returns -1 and substring(0) yields the whole URL.
                if (mSubmenu.get(activityPos).getmIFindSubMenuAndroid().getUrl().contains("developer")) {
                    int index = mSubmenu.get(activityPos).getmIFindSubMenuAndroid().getUrl().indexOf("=");

                    String packageName = mSubmenu.get(activityPos).getmIFindSubMenuAndroid().getUrl().substring(index + 1, mSubmenu.get(activityPos).getmIFindSubMenuAndroid().getUrl().length());
                    browseAppsBySyrezo(packageName);
                } else {
                    int index = mSubmenu.get(activityPos).getmIFindSubMenuAndroid().getUrl().indexOf("=");
                    String packageName = mSubmenu.get(activityPos).getmIFindSubMenuAndroid().getUrl().substring(index + 1, mSubmenu.get(activityPos).getmIFindSubMenuAndroid().getUrl().length());

                    // Otherwise the text after '=' is a package name. If that app is installed, it
                    // is launched. If not, the user is offered its store page through downloadApp.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        startActivity(launchIntent);//null pointer check in case package name was not found
                    } else {
                        // Web store address used as the fallback when no store app can open the
                        // package link.
                        String url = getString(R.string.url_play_store) + packageName;
                        downloadApp(getString(R.string.playstore_app_missing), packageName, url);
                    }

                }
            }
        } else if (!mSubmenu.get(activityPos).getFirstTimeUrl().isEmpty()) {

            Gson gson = new Gson();
            String json = mPreferenceUtil.getJson();

            if (json == null) {
                List<String> tmp = new ArrayList<>();
                tmp.add(mSubmenu.get(activityPos).getFirstTimeUrl());
                String value = gson.toJson(tmp);
                mPreferenceUtil.setJson(value);
            } else {

                // The anonymous TypeToken subclass keeps the generic List<String> type for Gson,
                // which cannot read it from a class literal.
                List<String> aList = gson.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
                if (aList.contains(mSubmenu.get(activityPos).getFirstTimeUrl())) {
                    if (!mSubmenu.get(activityPos).getImperialUrl().isEmpty()) {
                        navigateToWebContent(mSubmenu.get(activityPos).getTitle(), mSubmenu.get(activityPos).getImperialUrl());
                    } else {
                        navigateToWebContent(mSubmenu.get(activityPos).getTitle(), mSubmenu.get(activityPos).getUrl());
                    }
                } else {
                    aList.add(mSubmenu.get(activityPos).getFirstTimeUrl());
                    String value = gson.toJson(aList);
                    mPreferenceUtil.setJson(value);
                }
            }
        } else if (!mSubmenu.get(activityPos).getImperialUrl().isEmpty()) {

            navigateToWebContent(mSubmenu.get(activityPos).getTitle(), mSubmenu.get(activityPos).getImperialUrl());

        } else {
            // Last resort: YouTube links go to an external ACTION_VIEW intent, other links to the
            // in-app web screen, and an empty URL does nothing.
            if (!mSubmenu.get(activityPos).getUrl().isEmpty()) {
                if (mSubmenu.get(activityPos).getUrl().contains("youtube")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mSubmenu.get(activityPos).getUrl())));
                } else {
                    navigateToWebContent(mSubmenu.get(activityPos).getTitle(), mSubmenu.get(activityPos).getUrl());
                }
            }
        }
    }

    /**
     * Below API 33 (TIRAMISU) the screen starts only if WRITE_EXTERNAL_STORAGE is already granted.
     * Otherwise write and read access are requested under code 104, and the launch waits for
     * onRequestPermissionsResult. On API 33 and above it starts at once. Any exception is printed
     * and the launch is dropped.
     */
    private void checkActivityPermission(String className) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (PermissionUtil.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    callActivity(IFindSubMenuActivity.this, className);

                } else {
                    if (PermissionUtil.getInstance().shouldShowAccessExternalMemoryRationale()) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                104);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                104);
                    }
                }
            } else {
                callActivity(IFindSubMenuActivity.this, className);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callActivity(IFindSubMenuActivity context, String className) {
        // Resolves the class name through SyrezoApplication. The NOCLASS result means nothing is
        // started.
        String classname = SyrezoApplication.CheckActivity(context, className);
        if (!classname.equals(SyrezoApplication.NOCLASS)) {
            Intent i = new Intent();
            // The component pairs this app's own package with the resolved class name.
            i.setComponent(new ComponentName(getPackageName(), classname));
            startActivity(i);
        }
    }

    /**
     * The tapped position indexes list. It also indexes the stored favourites in mode 0, or
     * mSubmenu otherwise, to find the matching IFindSubMenu. A failed lookup is logged and leaves
     * iFindSubMenu at whatever the last tap set. Whether the tap adds or removes depends on
     * whether the row's ListItem is already among the stored favourites.
     */
    private void toggleFavourite(final int position, final ImageButton button) {

        final PreferenceUtil prefUtil = PreferenceUtil.getInstance(this);
        final List<ListItem> favList = prefUtil.getFavourites();
        List<IFindSubMenu> favouritesNew = mPreferenceUtil.getFavouritesNew();
        final ListItem listItem = list.get(position);


        if (LIST_OPTION_SELECTED == 0) {
            try {
                iFindSubMenu = favouritesNew.get(position);
            } catch (Exception e) {
                Log.e(TAG, "Exception: "+ e);
            }

        } else {
            try {
                iFindSubMenu = mSubmenu.get(position);
            } catch (Exception e) {
                Log.e(TAG, "Exception: "+ e);
            }
        }
        // contains relies on ListItem.equals to recognise the row among the stored favourites.
        if (favList.contains(listItem)) {
            // Only mode 8 asks for confirmation and removes the row from the visible list and
            // mSubmenu, so row positions keep matching. It closes the screen once that list
            // becomes empty.
            if (LIST_OPTION_SELECTED == FAVOURITES) {
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                        .setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.information)
                        .setMessage(R.string.remove_from_favourites)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                prefUtil.removeFavourite(listItem);
                                button.setImageResource(R.drawable.ic_star);
                                list.remove(position);
                                mSubmenu.remove(position);
                                listAdapter.notifyDataSetChanged();
                                if (list.isEmpty()) {
                                    finish();
                                }
                            }

                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).show();

            } else {
                // Removal in other modes needs no confirmation. The row stays visible and only its
                // star is emptied.
                prefUtil.removeFavourite(listItem);
                button.setImageResource(R.drawable.ic_star);
            }
        } else {
            // The very first add shows an explanatory dialog, and confirming it sets the flag so
            // later adds skip the dialog. Answering no leaves the flag unset, so the dialog
            // returns on the next add.
            if (!prefUtil.favouritePreviouslyAdded()) {
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                        .setIcon(R.drawable.ic_info).setTitle(R.string.information)
                        .setMessage(R.string.add_to_favourites)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                prefUtil.addFavourite(listItem);
                                // Both forms are stored. The ListItem drives star state and
                                // favourite rows, and the IFindSubMenu is what navigateToFav later
                                // dispatches.
                                prefUtil.addFavouriteNew(iFindSubMenu);
                                button.setImageResource(R.drawable.ic_star_filled);
                                prefUtil.setFavouritePreviouslyAdded(true);
                            }

                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).show();

            } else {
                try {
                    prefUtil.addFavourite(listItem);
                    prefUtil.addFavouriteNew(iFindSubMenu);
                    button.setImageResource(R.drawable.ic_star_filled);
                } catch (Exception e) {
                    Log.e(TAG, "Exception: "+ e);
                }
            }
        }
    }

    protected void refreshActionBar(String title) {
        // Uses the base class action bar with the given title and the standard back arrow.
        super.setupActionBar(title, R.drawable.abc_ic_ab_back_material);
    }

    /**
     * Fills the custom action bar with the current title and routes taps on its back view to this
     * activity's onClick.
     */
    @Override
    protected void initCustomActionBarView(View backActionBarView) {

        ((TextView) backActionBarView.findViewById(R.id.title_view)).setText(title);
        ((ImageView) backActionBarView.findViewById(R.id.back_view)).setOnClickListener(IFindSubMenuActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; it behaves like the system back button.
        switch (v.getId()) {
            case R.id.back_view:
                onBackPressed();
                break;
        }
    }

    private void logEvent(String eventClicked) {
        // Logs under a fixed screen, category and action, with the given text as the label.
        AnalyticsUtil.logEventWithScreen("Menu Screen", "Framework", "Menu choice",
                eventClicked);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 103:
                // Only the first result is checked. For request 104 that is
                // WRITE_EXTERNAL_STORAGE, the first permission asked for. A denial leaves the
                // screen as it is.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SyrezoApplication.getInstance().initializeDatabase();
                    goToQuickOrder();
                }
                break;
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SyrezoApplication.getInstance().initializeDatabase();
                    // Resumes the "navigation" launch that was stored in activityPos, in the list
                    // the tap came from: the favourites or mSubmenu.
                    goToActivity(LIST_OPTION_SELECTED == 0 ? mPreferenceUtil.getFavouritesNew() : mSubmenu, activityPos);
                }
                break;

            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The class name is the text after the last '/' of the Android URL. For example,
     * "app/navigation/QuickOrderActivity" gives "QuickOrderActivity". A URL without '/' is passed
     * whole, since lastIndexOf returns -1.
     */
    private void goToActivity(ArrayList<IFindSubMenu> menuList, int position) {
        int index = menuList.get(position).getmIFindSubMenuAndroid().getUrl().lastIndexOf("/");
        checkActivityPermission(menuList.get(position).getmIFindSubMenuAndroid().getUrl().substring(index + 1, menuList.get(position).getmIFindSubMenuAndroid().getUrl().length()));
    }

    private void navigateToWebContent(String title, String url) {
        // The URL is localized through AppUtil before the base class opens it with the given
        // title.
        super.navigateTotWebContent(title, AppUtil.getLocalizedURL(url), 0);
    }

    private void goToQuickOrder() {
        logEvent("Quick order");
        startActivity(new Intent(this, QuickOrderActivity.class));
    }

    /**
     * Cancel only closes the dialog. OK opens the package's page through the store-app link. If no
     * activity can handle that link, or the package name is empty, it opens the web store URL
     * instead.
     */
    private void downloadApp(String message, final String appPackageName, final String playStoreAppUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));

        final AlertDialog dialog = builder.create();
        dialog.setTitle(getString(R.string.message));
        dialog.setMessage(message);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (!appPackageName.isEmpty()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_app) + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreAppUrl)));
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreAppUrl)));
                }
            }
        });
        dialog.show();


    }

    /**
     * Opens the developer's page through the store-app link, falling back to the web link when no
     * activity can handle the first one.
     */
    private void browseAppsBySyrezo(String developerCode) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_app_dev_new) + developerCode)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_app_url_dev_new) + developerCode)));
        }
    }

    /**
     * Compares the row text, ignoring case, with three localized labels. Two open web pages and
     * the third opens an email chooser with the support address filled in. Text matching none of
     * them does nothing.
     */
    private void selectSyrezoAboutOption(String title) {
        if (title.equalsIgnoreCase(getString(R.string.terms_of_use))) {
            navigateToWebContent(getString(R.string.terms_of_use), getString(R.string.termsofuser_url));
        } else if (title.equalsIgnoreCase(getString(R.string.new_version))) {
            navigateToWebContent(getString(R.string.new_version), getString(R.string.updtaeinfo_url));
        } else if (title.equalsIgnoreCase(getString(R.string.send_us_email))) {

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            emailIntent.setType("vnd.android.cursor.dir/email");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        }
    }
}
