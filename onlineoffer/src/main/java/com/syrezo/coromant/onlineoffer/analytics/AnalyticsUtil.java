/*
 * Sends analytics hits through the application's shared Tracker: first a screen view, then an
 * event, so the event is recorded on that screen.
 */
package com.syrezo.coromant.onlineoffer.analytics;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

public class AnalyticsUtil {

    private static final String TAG = "AnalyticsUtil";

    /** Sends a screen view for the screen, then the event on it. */
    public static void logEventWithScreen(String screenName, String category, String action, String label) {
        try {
            Tracker t = SyrezoApplication.getInstance().getTracker();
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
            // Clearing the name stops later hits from being counted on this screen.
            t.setScreenName(null);
        } catch (Exception e) {
            // Any failure is only logged, so callers never see an exception.
            Log.d(TAG, "Unable to dispatch analytics request");
        }
    }
}
