/*
 * Keeps every setting in one private SharedPreferences file behind a single instance. Each setter
 * writes with apply(), which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a write sees the new value. The list values are whole JSON
 * strings: every add or remove reads the full list, changes it and writes it back.
 */
package com.syrezo.coromant.onlineoffer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrezo.coromant.onlineoffer.models.IFindSubMenu;
import com.syrezo.coromant.onlineoffer.models.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings and lists, kept in one shared preferences file.
 * The quick order cart is stored as description<~>code<~>count entries joined by <~~>, the product
 * info history as codes joined by <~~>; favourites and the first-time url list as JSON.
 */
public class PreferenceUtil {

    /**
     * Unit codes stored under measure_unit. Metric is the default, and AppUtil.getMeasureUnit
     * turns 4001 into "inch" and anything else into "metric".
     */
    public static final int MEASURE_UNIT_METRIC = 4000;
    public static final int MEASURE_UNIT_INCH = 4001;

    private static final String PREFERENCES_NAME = "onlineoffer_preferences";
    private static final String KEY_TERMS_ACCEPTED = "terms_accepted";
    private static final String KEY_APP_VERSION_CODE = "app_version_code";
    /**
     * A prefix, not a full key: slot "3" is stored as menu_item_position_3, and
     * resetMenuItemPositions removes every key that starts with it.
     */
    private static final String KEY_MENU_ITEM_POSITION = "menu_item_position_";
    private static final String KEY_MEASURE_UNIT = "measure_unit";
    private static final String KEY_FAVOURITES = "favourites";
    private static final String KEY_FAVOURITES_NEW = "favourites_new";
    private static final String KEY_FAVOURITE_PREVIOUSLY_ADDED = "favourite_previously_added";
    private static final String KEY_FIRST_TIME_URLS = "first_time_urls";
    private static final String KEY_OFFLINE_MENU = "offline_menu";
    private static final String KEY_QUICK_ORDER_CART = "quick_order_cart";
    private static final String KEY_PRODUCT_INFO_HISTORY = "product_info_history";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_GRID_HEADER_DISPLAYED = "grid_header_displayed";
    private static final String KEY_TOOL_ASSEMBLER_LANDING = "tool_assembler_landing";

    private static PreferenceUtil instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferenceUtil(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        // The application context outlives every screen, so holding it keeps no activity alive. A
        // new instance is made only when that context differs from the stored one.
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new PreferenceUtil(application);
        }
        return instance;
    }

    public boolean isTermAccepted() {
        return preferences.getBoolean(KEY_TERMS_ACCEPTED, false);
    }

    public void setTermsAccepted(boolean accepted) {
        preferences.edit().putBoolean(KEY_TERMS_ACCEPTED, accepted).apply();
    }

    /** The version code saved when the terms were last accepted; -1 before the first acceptance. */
    public int getAppVersionCode() {
        return preferences.getInt(KEY_APP_VERSION_CODE, -1);
    }

    public void setAppVersionCode(int versionCode) {
        preferences.edit().putInt(KEY_APP_VERSION_CODE, versionCode).apply();
    }

    /** The menu id saved for a home grid slot, or -1 when the slot has none. */
    public int getMenuItemPosition(String slot) {
        return preferences.getInt(KEY_MENU_ITEM_POSITION + slot, -1);
    }

    public void saveMenuItemPosition(String slot, int menuId) {
        preferences.edit().putInt(KEY_MENU_ITEM_POSITION + slot, menuId).apply();
    }

    public void resetMenuItemPositions() {
        SharedPreferences.Editor editor = preferences.edit();
        // Removals go through the editor, so the map being iterated is not changed; they all take
        // effect together at apply().
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(KEY_MENU_ITEM_POSITION)) editor.remove(key);
        }
        editor.apply();
    }

    public int getMeasureUnit() {
        return preferences.getInt(KEY_MEASURE_UNIT, MEASURE_UNIT_METRIC);
    }

    public void setMeasureUnit(int measureUnit) {
        preferences.edit().putInt(KEY_MEASURE_UNIT, measureUnit).apply();
    }

    public List<ListItem> getFavourites() {
        // With nothing stored, getString gives null and Gson parses null to null, hence the
        // empty-list fallback below.
        List<ListItem> favourites = gson.fromJson(preferences.getString(KEY_FAVOURITES, null),
                new TypeToken<ArrayList<ListItem>>() {
                }.getType());
        return favourites != null ? favourites : new ArrayList<ListItem>();
    }

    public void addFavourite(ListItem item) {
        List<ListItem> favourites = getFavourites();
        // Duplicates are kept: adding the same item twice stores two entries.
        favourites.add(item);
        preferences.edit().putString(KEY_FAVOURITES, gson.toJson(favourites)).apply();
    }

    public void removeFavourite(ListItem item) {
        List<ListItem> favourites = getFavourites();
        // List.remove drops only the first element equal to the item, as judged by ListItem's
        // equals. When none matches, the list is written back unchanged.
        favourites.remove(item);
        preferences.edit().putString(KEY_FAVOURITES, gson.toJson(favourites)).apply();
    }

    /** The menu entries of the favourites, in the order they were added. */
    public ArrayList<IFindSubMenu> getFavouritesNew() {
        ArrayList<IFindSubMenu> favourites = gson.fromJson(preferences.getString(KEY_FAVOURITES_NEW, null),
                new TypeToken<ArrayList<IFindSubMenu>>() {
                }.getType());
        return favourites != null ? favourites : new ArrayList<IFindSubMenu>();
    }

    public void addFavouriteNew(IFindSubMenu entry) {
        ArrayList<IFindSubMenu> favourites = getFavouritesNew();
        // The entry goes to the end, which keeps the list in the order the entries were added.
        favourites.add(entry);
        preferences.edit().putString(KEY_FAVOURITES_NEW, gson.toJson(favourites)).apply();
    }

    public boolean favouritePreviouslyAdded() {
        return preferences.getBoolean(KEY_FAVOURITE_PREVIOUSLY_ADDED, false);
    }

    public void setFavouritePreviouslyAdded(boolean added) {
        preferences.edit().putBoolean(KEY_FAVOURITE_PREVIOUSLY_ADDED, added).apply();
    }

    /** The JSON list of first-time urls already seen, or null before the first one. */
    public String getJson() {
        // Unlike the lists above, this JSON is stored and returned as is, and callers parse it.
        return preferences.getString(KEY_FIRST_TIME_URLS, null);
    }

    public void setJson(String json) {
        preferences.edit().putString(KEY_FIRST_TIME_URLS, json).apply();
    }

    /** The main menu as last shown, in the user's tile order, as JSON; null before the first. */
    public String getOfflineMenuItemIdJson() {
        return preferences.getString(KEY_OFFLINE_MENU, null);
    }

    public void setOfflineMenuItemIdJson(String json) {
        // IFindMainMenuActivity writes this at onStop and reads it back when the menu service
        // gives no usable answer.
        preferences.edit().putString(KEY_OFFLINE_MENU, json).apply();
    }

    public String getQuickOrderCart() {
        // The empty default lets AppUtil.getQuickOrderCart return an empty list, and so a count of
        // zero, before anything is saved.
        return preferences.getString(KEY_QUICK_ORDER_CART, "");
    }

    public void saveQuickOrderCart(String cart) {
        // The string is stored as given; the entry format is kept by the code that builds it.
        preferences.edit().putString(KEY_QUICK_ORDER_CART, cart).apply();
    }

    public void clearAllQuickOrderCart() {
        // Removing the key makes the next read return the empty default again.
        preferences.edit().remove(KEY_QUICK_ORDER_CART).apply();
    }

    public String getProductInfoHistory() {
        return preferences.getString(KEY_PRODUCT_INFO_HISTORY, "");
    }

    public void saveProductInfoHistory(String history) {
        // Replaces the whole history string at once.
        preferences.edit().putString(KEY_PRODUCT_INFO_HISTORY, history).apply();
    }

    public void clearAllProductInfoHistory() {
        preferences.edit().remove(KEY_PRODUCT_INFO_HISTORY).apply();
    }

    /** The remembered login as user~~~password, or "" when none is kept. */
    public String getUserInfo() {
        return preferences.getString(KEY_USER_INFO, "");
    }

    public void saveUserInfo(String userInfo) {
        preferences.edit().putString(KEY_USER_INFO, userInfo).apply();
    }

    public boolean isGridHeaderDisplayed() {
        // False by default, so on a fresh install the header counts as not yet displayed.
        return preferences.getBoolean(KEY_GRID_HEADER_DISPLAYED, false);
    }

    public void setGridHeaderDisplayed(boolean displayed) {
        preferences.edit().putBoolean(KEY_GRID_HEADER_DISPLAYED, displayed).apply();
    }

    public boolean showToolAssemblerLanding() {
        // Defaults to true, so the landing is shown until it is turned off.
        return preferences.getBoolean(KEY_TOOL_ASSEMBLER_LANDING, true);
    }

    public void setShowToolAssemblerLanding(boolean show) {
        preferences.edit().putBoolean(KEY_TOOL_ASSEMBLER_LANDING, show).apply();
    }
}
