/*
 * Stand-in for Google Analytics' Tracker: a sent hit is written to the log under the tag
 * "Analytics" with the tracking id, the current screen name and the hit's fields.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public static final String LOG_TAG = "Analytics";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(LOG_TAG, trackingId + " screen=" + screenName + " " + hit);
    }
}
