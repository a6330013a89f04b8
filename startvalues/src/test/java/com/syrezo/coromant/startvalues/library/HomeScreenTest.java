/*
 * Covers HomeScreen search, the recently viewed list and the analytics event sent when a product
 * is chosen. A typed code in lower case still finds its product. Tapping a result opens Details,
 * selects the code and adds it to the recent list. In imperial units the search lists ANSI codes
 * and falls back to metric codes where a product has none. The recent list is capped at 20, newest
 * first, and a repeated code moves to the top. The list outlives the activity and can be cleared
 * from the menu.
 */
package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.syrezo.coromant.startvalues.library.activities.Details;
import com.syrezo.coromant.startvalues.library.activities.HomeScreen;
import com.syrezo.coromant.startvalues.library.utils.ApplicationConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class HomeScreenTest extends AppTest {

    @Test
    public void typedCodeFindsProductAndOpensDetails() {
        HomeScreen home = openHome();
        search(home, "cnmg 12", "CNMG 12 04 08-PM 4325");

        tap((ListView) home.findViewById(R.id.seach_result_list_view), 0);
        follow(home, Details.class);
        assertEquals("CNMG 12 04 08-PM 4325", ApplicationConstants.selectedOrderCode);
        assertEquals(Arrays.asList("CNMG 12 04 08-PM 4325"), home.getRecentList());
        // The event's fields appear in the log message as action=... and label=..., because the
        // tracker writes the whole hit map under Tracker.LOG_TAG.
        assertTrue(ShadowLog.getLogsForTag(Tracker.LOG_TAG).stream()
                .anyMatch(log -> log.msg.contains("action=Order code input")
                        && log.msg.contains("label=CNMG 12 04 08-PM 4325")));
    }

    @Test
    public void imperialSearchShowsAnsiCodesAndFallsBackToMetric() {
        setImperial(true);
        HomeScreen home = openHome();
        // In imperial units the same insert is listed under its ANSI code.
        search(home, "CNMG", "CNMG 432-PM 4325");
        // the parting blade has no ANSI code: the metric codes are searched instead
        search(home, "N123", "N123G2-0300-0003-GF 1125");
    }

    @Test
    public void recentlyViewedSurvivesRestartNewestFirstAndClears() {
        HomeScreen home = openHome();
        // Worked example: 23 adds hold 22 distinct codes. The newest 20 are kept: DNMG, CODE 5,
        // then CODE 21 down to CODE 6, then CODE 4 and CODE 3. CODE 5 leaves its old place and
        // CODE 2 and CODE 1 are dropped, which puts CODE 3 at index 19.
        for (int i = 1; i <= 21; i++) {
            home.addToSharedPref("CODE " + i);
        }
        home.addToSharedPref("CODE 5");
        home.addToSharedPref("DNMG 15 06 08-MM 2025");

        // A new HomeScreen reads the list back, so it is stored outside the first activity.
        HomeScreen restarted = openHome();
        ListView recent = restarted.findViewById(R.id.recently_viewes_list_view);
        assertEquals(20, recent.getAdapter().getCount());
        assertEquals("DNMG 15 06 08-MM 2025", recent.getAdapter().getItem(0));
        assertEquals("CODE 5", recent.getAdapter().getItem(1));
        assertEquals("CODE 21", recent.getAdapter().getItem(2));
        assertEquals("CODE 3", recent.getAdapter().getItem(19));
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.search_bar_history).getVisibility());

        tap(recent, 0);
        follow(restarted, Details.class);
        assertEquals("DNMG 15 06 08-MM 2025", ApplicationConstants.selectedOrderCode);

        // Delete asks for confirmation first. The positive button clears both the adapter already
        // on screen and the stored list, which a fresh HomeScreen then reads as empty.
        shadowOf(restarted).clickMenuItem(R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertEquals(0, recent.getAdapter().getCount());
        assertEquals(0, openHome().getRecentList().size());
    }
}
