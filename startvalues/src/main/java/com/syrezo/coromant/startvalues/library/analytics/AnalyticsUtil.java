/*
 * Sends screen-view and event hits through the application's shared analytics Tracker, catching
 * every exception and only logging it, so analytics failures never reach callers.
 * logEventWithScreen first sends a screen view through logScreen, then the event with its
 * category, action and label.
 */
package com.syrezo.coromant.startvalues.library.analytics;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syrezo.coromant.startvalues.library.utils.StartValuesApplication;

public class AnalyticsUtil {

	private static final String TAG = "AnalyticsUtil";

	public static void logScreen(String screen) {
		try {
			Tracker t = StartValuesApplication.getInstance().getTracker();

			t.setScreenName(screen);
			t.send(new HitBuilders.ScreenViewBuilder().build());
			// Clearing the name keeps it off later hits sent on the shared tracker, including the
			// event that logEventWithScreen sends next.
			t.setScreenName(null);
		} catch (Exception e) {
			Log.d(TAG, "Unable to dispatch analytics request");
		}
	}
	public static void logEventWithScreen(String screenname, String screenCategory, String action, String label) {
		try {
			Tracker t = StartValuesApplication.getInstance().getTracker();
			logScreen(screenname);
			t.send(new HitBuilders.EventBuilder().setCategory(screenCategory).setAction(action).setLabel(label).build());
			Log.d(TAG,"ScreenName:: "+screenname + " EventCategory:: "+screenCategory + " Action:: "+action + " Label:: "+label);
		} catch (Exception e) {
			Log.d(TAG, "Unable to dispatch analytics request");
		}
	}

}
