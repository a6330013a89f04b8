/*
 * Fixed screen names, event actions and the event category passed as strings to AnalyticsUtil, so
 * every analytics hit uses the same spelling for the same screen or action.
 */
package com.syrezo.coromant.startvalues.library.analytics;

public class TrackerConstants {

	// ================== SCREEN NAMES ==================

	public static final String SCREEN_HOME = "Home Screen";

	public static final String SCREEN_BAROCDE = "Barcode Scanning Screen";

	// ================================= EVENT ACTION / CATEGORY =================================
	public static final String
	ACTION_PREVIOUS_SEARCH = "Previous search",

	ACTION_ORDER_CODE = "Order code",

	ACTION_BARCODE = "Barcode",
	
	ACTION_ORDER_CODE_INPUT = "Order code input",

	CATEGORY_USAGE = "Usage";


}
