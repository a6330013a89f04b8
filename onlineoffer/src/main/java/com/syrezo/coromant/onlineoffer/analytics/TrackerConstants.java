/*
 * Holds fixed strings for analytics tracking, grouped as screen names, event categories, actions
 * and labels. The label values name the entries of the app's menu. The action values cover how a
 * search starts, by order code input, barcode or previous search, and what the user opens
 * afterwards. These values are the text that gets sent, so editing one changes what the tracked
 * events carry, not just a name in code.
 */
package com.syrezo.coromant.onlineoffer.analytics;

/**
 * This class contains constants that will be used to send tracking information.
 */

public class TrackerConstants {

    //screen
    public final static String SCREEN_MENU = "Menu Screen";
    public final static String SCREEN_BAROCDE = "Barcode Scanning Screen";
    public final static String SCREEN_PRODUCT_INFO = "Product info Screen";
    public final static String SCREEN_HOME = "Home Screen";
    public final static String SCREEN_SPARE_PARTS = "Spare Part Screen";


    //category
    public final static String CATEGORY_USAGE = "Usage";
    public final static String CATEGORY_FRAMEWORK = "Framework";

    //action
    public final static String ACTION_ORDER_CODE_INPUT = "Order code input";
    public final static String ACTION_BARCODE = "Barcode";
    public final static String ACTION_VIEW_DETAIL = "View Detail";
    public final static String ACTION_VIEW_SPARE_PARTS = "View Spare Parts";
    public final static String ACTION_PREVIOUS_SEARCH = "Previous search";
    public final static String ACTION_MENU_CHOICE = "Menu choice";

    //label
    public final static String LABEL_MENU_YOUTUBE_VIDEOS = "YouTube video";
    public final static String LABEL_MENU_PRODUCT_INFO = "Product info";
    public final static String LABEL_MENU_QUICK_ORDER = "Quick order";
    public final static String LABEL_MENU_TOOL_BUILDER = "Tool builder";
    public final static String LABEL_MENU_SILENT_TOOLS = "Silent tools";
    public final static String LABEL_MENU_THREE_PASS = "Silent tools 3-Pass";
    public final static String LABEL_MENU_COROGUIDE = "CoroGuide";
    public final static String LABEL_MENU_COROMANT = "syrezo.coromant.com";
    public final static String LABEL_MENU_MWW = "MWW";




}
