/*
 * Keeps the running Application in a static field for getInstance(), and creates the analytics
 * tracker lazily from the tracking-id string resource.
 */
package com.syrezo.coromant.startvalues.library.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.syrezo.coromant.startvalues.library.R;

/**
 * The app's Application: gives the analytics tracker to AnalyticsUtil.
 */
public class StartValuesApplication extends Application {

    private static StartValuesApplication instance;

    private Tracker tracker;

    public static StartValuesApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this has run.
        instance = this;
    }

    /**
     * Being synchronized, concurrent first calls create only one tracker, and every later call
     * returns that same tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.analytics_tracking_id));
        }
        return tracker;
    }
}
