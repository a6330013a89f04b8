package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrezo.coromant.AppSteps;
import com.syrezo.coromant.startvalues.library.activities.Details;
import com.syrezo.coromant.startvalues.library.activities.HomeScreen;
import com.syrezo.coromant.startvalues.library.adapters.SearchThredPoolManager;
import com.syrezo.coromant.startvalues.library.controller.SharedPrefs;
import com.syrezo.coromant.startvalues.library.utils.ApplicationConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Base of the app's tests: a fresh app state, and the steps a user takes between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest extends AppSteps {

    @Before
    public void resetAppState() throws Exception {
        // The app keeps these in statics, which outlive one test in Robolectric's sandbox.
        ApplicationConstants.isImperialUnits = false;
        ApplicationConstants.selectedOrderCode = "";
        SearchThredPoolManager.getInstance().ClearQueues();
        Field prefs = SharedPrefs.class.getDeclaredField("sharedPrefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** Searches the code on the home screen and opens its details, as the user does. */
    static Details openDetails(String code) {
        HomeScreen home = openHome();
        search(home, code, code);
        tap((ListView) home.findViewById(R.id.seach_result_list_view), 0);
        return follow(home, Details.class);
    }

    static void setImperial(boolean imperial) {
        RuntimeEnvironment.getApplication().getSharedPreferences("imperialUnits", Context.MODE_PRIVATE)
                .edit().putBoolean("iu", imperial).commit();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static HomeScreen openHome() {
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    /** Types into the search field and waits until the result list shows the expected codes. */
    static void search(HomeScreen home, String text, String... expected) {
        ListView results = home.findViewById(R.id.seach_result_list_view);
        CursorAdapter shown = (CursorAdapter) results.getAdapter();
        Cursor before = shown.getCursor();
        ((EditText) home.findViewById(R.id.searchEditText)).setText(text);
        // the search runs on a worker thread and hands its cursor to the list when done
        idleUntil(() -> shown.getCursor() != before);
        assertEquals(expected.length, shown.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], shown.getView(i, null, results).getTag());
        }
    }

    /** Taps a row of a list, as the user does. */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

}
