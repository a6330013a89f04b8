/*
 * Holds the shared keys for intent extras and SharedPreferences, plus two mutable static values
 * that act as app-wide state.
 */
package com.syrezo.coromant.startvalues.library.utils;

public class ApplicationConstants {
    /**
     * Not final: these are process-wide state that any class can read or overwrite, and they reset
     * whenever the process restarts.
     */
    public static boolean isImperialUnits = false;
    public static String selectedOrderCode = "";
    public static final String ASSET_FILENAME_EXTRA_KEY = "assetFilename";
    public static final String DB_STORAGE_PATH = "dbpath";
    public static final String IMPERIAL_UNITS_PREFERNCE_KEY = "iu";
    public static final String IMPERIAL_UNITS_PREFERNCE_NAME = "imperialUnits";
    public static final String RECENTLY_VIEWED_SHARED_PREFERENCE_NAME = "syrezo_recently_viewed_items";
    public static final String RECENTLY_VIEWED_SHARED_PREFERENCE_KEY = "rv";
    public static final String SHOW_BOTTOM_BAR_EXTRA_KEY = "shouldShowBottomBar";
}
