package com.syrezo.coromant.onlineoffer.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.database.OnlineOfferProvider;
import com.syrezo.coromant.onlineoffer.models.IFindMenu;

import java.util.ArrayList;

/**
 * The app's Application: starts the product database, finds screens by name for menu entries and
 * gives the analytics tracker.
 */
public class SyrezoApplication extends Application {

    /** What CheckActivity answers for a name that is no screen of this app. */
    public static final String NOCLASS = "NOCLASS";

    /**
     * The main menu in the order its tiles are shown; the grid writes each tile into its position
     * as it binds it, so it must hold the whole menu before the grid shows.
     */
    public static ArrayList<IFindMenu> OfflineMenu = new ArrayList<>();

    private static SyrezoApplication instance;

    private Tracker tracker;

    public static SyrezoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Copies or opens the product database behind the content provider. */
    public void initializeDatabase() {
        getContentResolver().call(Uri.parse("content://" + OnlineOfferProvider.AUTHORITY),
                OnlineOfferProvider.METHOD_INITIALIZE, null, null);
    }

    /** The full class name of this app's screen with the given simple name, or NOCLASS. */
    public static String CheckActivity(Context context, String activityName) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : activities) {
                if (activity.name.endsWith("." + activityName)) {
                    return activity.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return NOCLASS;
        }
        return NOCLASS;
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.analytics_tracking_id));
        }
        return tracker;
    }
}
