/*
 * Runs the main menu and its sub menus, starting the menu service first in each test. openTile
 * taps a tile of the main menu grid and returns the sub menu once its rows are shown. Rows lead to
 * web pages, screens named by class, installed apps or their store pages, and videos. A star on a
 * row adds it to the favourites kept in preferences, which the favourites button lists. Tile taps
 * are logged to the analytics tracker with the tile's label.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.analytics.Tracker;
import com.syrezo.coromant.onlineoffer.activities.IFindMainMenuActivity;
import com.syrezo.coromant.onlineoffer.activities.IFindSubMenuActivity;
import com.syrezo.coromant.onlineoffer.activities.QuickOrderActivity;
import com.syrezo.coromant.onlineoffer.activities.WebContentActivity;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class SubMenuTest extends AppTest {

    /** Taps a tile of the main menu and waits for its sub menu. */
    private static IFindSubMenuActivity openTile(IFindMainMenuActivity menu, int tile) {
        grid(menu).getChildAt(tile).performClick();
        return showRows(follow(menu, IFindSubMenuActivity.class));
    }

    /**
     * Rows are taken among the list's child views, so only rows laid out on screen can be tapped.
     */
    private static void tapRow(Activity list, int row) {
        rows(list).getChildAt(row).performClick();
    }

    private static void tapStar(Activity list, int row) {
        rows(list).getChildAt(row).findViewById(R.id.star_button).performClick();
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    @Test
    public void tileListsItsEntriesAndAUrlOpensTheWebPage() throws Exception {
        startMenuService();
        IFindSubMenuActivity findATool = openTile(openMainMenu(), 0);
        assertEquals(Arrays.asList("Product information", "Tool guide", "Tools by product category"),
                titles(rows(findATool), R.id.tv_value));
        // The tile tap is logged as a Menu choice event labelled with the tile's name.
        assertTrue(ShadowLog.getLogsForTag(Tracker.LOG_TAG).stream()
                .anyMatch(log -> log.msg.contains("action=Menu choice") && log.msg.contains("label=Find a tool")));

        tapRow(findATool, 1);
        WebContentActivity page = follow(findATool, WebContentActivity.class);
        assertEquals("https://www.toolmaker.example/en/tool-guide",
                shadowOf((WebView) page.findViewById(R.id.webcontent_view)).getLastLoadedUrl());
        // The row title becomes the action bar title, and the bottom bar is shown for the web
        // page.
        assertEquals("Tool guide", page.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom_bar).getVisibility());

        // a link on the same site loads in the page; a link to another site opens the browser
        WebView view = page.findViewById(R.id.webcontent_view);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.toolmaker.example/en/tools");
        assertEquals("https://www.toolmaker.example/en/tools", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/");
        // The other site goes out as a view intent while the web view stays on its last page.
        assertEquals("https://elsewhere.example/", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals("https://www.toolmaker.example/en/tools", shadowOf(view).getLastLoadedUrl());

        // started with no extras, the page opens blank
        WebContentActivity blank = Robolectric.buildActivity(WebContentActivity.class).setup().get();
        assertNull(shadowOf((WebView) blank.findViewById(R.id.webcontent_view)).getLastLoadedUrl());
    }

    @Test
    public void navigationEntryOpensTheScreenItNames() throws Exception {
        startMenuService();
        IFindSubMenuActivity orders = openTile(openMainMenu(), 2);
        tapRow(orders, 0);
        QuickOrderActivity quickOrder = follow(orders, QuickOrderActivity.class);
        // The screen the row names opens empty, since no cart is stored yet.
        assertEquals(View.VISIBLE, quickOrder.findViewById(R.id.empty_view).getVisibility());

        // CheckActivity turns a short class name into the full name of an app activity, and
        // returns NOCLASS for a name it does not know.
        assertEquals(QuickOrderActivity.class.getName(), SyrezoApplication.CheckActivity(orders, "QuickOrderActivity"));
        assertEquals(SyrezoApplication.NOCLASS, SyrezoApplication.CheckActivity(orders, "NoSuchActivity"));
    }

    @Test
    public void storeEntriesOpenTheAppOrItsStorePage() throws Exception {
        startMenuService();
        IFindSubMenuActivity cuttingData = openTile(openMainMenu(), 1);
        String startValues = "com.syrezo.coromant.startvalues.library";

        // The first row names an app that is not installed, so a dialog offers the store;
        // confirming opens its market details page.
        tapRow(cuttingData, 0);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(cuttingData.getString(R.string.playstore_app_missing), shadowOf(missing).getMessage());
        clickPositive(missing);
        assertEquals("market://details?id=" + startValues, shadowOf(cuttingData).getNextStartedActivity().getDataString());

        // Once the package has a launcher activity, the same row starts that app instead of the
        // store.
        ComponentName launcher = new ComponentName(startValues, startValues + ".activities.TermsOfUseScreen");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, main);
        tapRow(cuttingData, 0);
        assertEquals(launcher, shadowOf(cuttingData).getNextStartedActivity().getComponent());

        // Row 2 opens the developer page in the store.
        tapRow(cuttingData, 2);
        assertEquals("market://dev?id=Syrezo", shadowOf(cuttingData).getNextStartedActivity().getDataString());
    }

    @Test
    public void webEntriesPreferTheFirstTimeThenTheImperialUrl() throws Exception {
        startMenuService();
        IFindMainMenuActivity menu = openMainMenu();
        IFindSubMenuActivity cuttingData = openTile(menu, 1);
        tapRow(cuttingData, 1);
        assertEquals("https://www.toolmaker.example/en/cutting-data?unit=inch",
                shadowOf(cuttingData).getNextStartedActivity().getStringExtra("com.syrezo.coromant.onlineoffer.EXTRA_URL"));

        IFindSubMenuActivity learn = openTile(menu, 3);
        // the first tap only records the first-time url; later taps open the page
        tapRow(learn, 0);
        assertNull(shadowOf(learn).getNextStartedActivity());
        tapRow(learn, 0);
        assertEquals("https://learn.toolmaker.example/en/courses",
                shadowOf(learn).getNextStartedActivity().getStringExtra("com.syrezo.coromant.onlineoffer.EXTRA_URL"));

        // A video row is opened with a plain view intent, outside the web screen.
        tapRow(learn, 1);
        Intent video = shadowOf(learn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://youtube.example/toolmaker", video.getDataString());
    }

    @Test
    public void starredEntriesMakeTheFavouritesList() throws Exception {
        startMenuService();
        IFindSubMenuActivity findATool = openTile(openMainMenu(), 0);
        // Stars Tool guide first; the dialog asks before that first favourite is added.
        tapStar(findATool, 1);
        // the first add explains favourites and asks
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // Clearing the dialog record shows that the second star adds its row without asking.
        ShadowAlertDialog.reset();
        tapStar(findATool, 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, prefs().getFavourites().size());

        // A new main menu's favourites button lists the starred rows in the order they were added.
        IFindMainMenuActivity menu = openMainMenu();
        menu.findViewById(R.id.fav_button).performClick();
        IFindSubMenuActivity favourites = showRows(follow(menu, IFindSubMenuActivity.class));
        assertEquals(Arrays.asList("Tool guide", "Tools by product category"), titles(rows(favourites), R.id.tv_value));
        tapRow(favourites, 1);
        assertEquals("https://www.toolmaker.example/en/tools/by-category",
                shadowOf(favourites).getNextStartedActivity().getStringExtra("com.syrezo.coromant.onlineoffer.EXTRA_URL"));

        // Un-starring in the favourites list removes that favourite with no dialog, leaving the
        // other one.
        tapStar(favourites, 0);
        assertEquals(1, prefs().getFavourites().size());
        assertEquals("Tools by product category", prefs().getFavourites().get(0).getListOption());
    }

    @Test
    public void aFavouriteRemovedFromTheEighthTileLeavesTheOtherRowsOnTheirEntries() throws Exception {
        startMenuService();
        IFindMainMenuActivity menu = openMainMenu();
        grid(menu).getChildAt(0).performClick();
        // The intent from tile 0 is reused with HOME_OPTION 8, so the list shows tile 0's rows.
        // Un-starring then asks and drops the row.
        Intent eighthTile = shadowOf(menu).getNextStartedActivity().putExtra("HOME_OPTION", 8);
        IFindSubMenuActivity list = showRows(Robolectric.buildActivity(IFindSubMenuActivity.class, eighthTile).setup().get());
        tapStar(list, 1);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // starred again, the row is removed after asking
        tapStar(list, 1);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // After the list redraws with two rows, row 1 must open Tools by product category, so
        // positions follow the shortened list.
        idleUntil(() -> rows(list).getChildCount() == 2);
        assertEquals(Arrays.asList("Product information", "Tools by product category"), titles(rows(list), R.id.tv_value));

        tapRow(list, 1);
        assertEquals("https://www.toolmaker.example/en/tools/by-category",
                shadowOf(list).getNextStartedActivity().getStringExtra("com.syrezo.coromant.onlineoffer.EXTRA_URL"));
    }

    @Test
    public void aboutListOpensTheTermsAndMail() throws Exception {
        startMenuService();
        IFindMainMenuActivity menu = openMainMenu();
        menu.findViewById(R.id.about_button).performClick();
        IFindSubMenuActivity about = showRows(follow(menu, IFindSubMenuActivity.class));
        assertEquals(Arrays.asList("Terms of use", "What is new", "Send us an e-mail"), titles(rows(about), R.id.tv_value));

        tapRow(about, 0);
        WebContentActivity terms = follow(about, WebContentActivity.class);
        // The terms load from the app's assets, not from the web.
        assertEquals("file:///android_asset/termsofuse.html",
                shadowOf((WebView) terms.findViewById(R.id.webcontent_view)).getLastLoadedUrl());
        tapRow(about, 2);
        // The mail row starts a chooser rather than a mail app directly.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
    }
}
