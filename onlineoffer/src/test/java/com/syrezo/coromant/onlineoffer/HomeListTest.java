/*
 * Tests of the section list screen, opened with a HOME_OPTION extra that picks the section.
 * Tapping a row starts a web page, another screen, a store page or a chooser. A row whose app is
 * missing shows a dialog instead. The star buttons add and remove favourites, some through a
 * confirmation dialog, and section 8 lists them.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.syrezo.coromant.onlineoffer.activities.HomeList_FindTool;
import com.syrezo.coromant.onlineoffer.activities.ProductInfoActivity;
import com.syrezo.coromant.onlineoffer.activities.QuickOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class HomeListTest extends AppTest {

    private static final String URL = "com.syrezo.coromant.onlineoffer.EXTRA_URL";

    private static HomeList_FindTool openSection(int section) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeList_FindTool.class)
                .putExtra("HOME_OPTION", section);
        // showRows waits until the RecyclerView has row children, because tap reads rows by child
        // index.
        return showRows(Robolectric.buildActivity(HomeList_FindTool.class, intent).setup().get());
    }

    private static Intent tap(HomeList_FindTool list, int row) {
        rows(list).getChildAt(row).performClick();
        // Null when the tap started nothing, such as when it only showed a dialog.
        return shadowOf(list).getNextStartedActivity();
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's button handler and anything it posts have run before the next
        // assert.
        idleUntil(() -> true);
    }

    @Test
    public void optionsOpenTheirPageScreenOrApp() {
        HomeList_FindTool findATool = openSection(1);
        assertEquals(Arrays.asList("Product information", "Tool recommendations", "Tools by application",
                "Tools by product category", "Publications", "Tool assembler", "My catalogues"),
                titles(rows(findATool), R.id.tv_value));
        assertEquals("https://www.toolmaker.example/en/tool-guide", tap(findATool, 1).getStringExtra(URL));
        // the tool assembler shows its landing page once
        assertEquals("https://www.toolmaker.example/en/tool-assembler/welcome", tap(findATool, 5).getStringExtra(URL));
        // The same row tapped twice gives a different page, so the screen keeps across taps that
        // its landing page was shown.
        assertEquals("https://www.toolmaker.example/en/tool-assembler", tap(findATool, 5).getStringExtra(URL));

        // The tap started no activity and showed a dialog instead; its positive button then opens
        // the store page for the missing app.
        assertNull(tap(findATool, 4));
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(findATool.getString(R.string.missing_browse_application), shadowOf(missing).getMessage());
        clickPositive(missing);
        assertEquals("market://details?id=com.syrezo.coromant.publications",
                shadowOf(findATool).getNextStartedActivity().getDataString());

        // from API 33 no storage permission is asked for
        assertEquals(ProductInfoActivity.class.getName(), tap(findATool, 0).getComponent().getClassName());
        assertEquals(QuickOrderActivity.class.getName(), tap(openSection(3), 0).getComponent().getClassName());
        Intent films = tap(openSection(4), 1);
        assertEquals(Intent.ACTION_VIEW, films.getAction());
        assertEquals("https://youtube.example/toolmaker", films.getDataString());
        assertEquals("market://search?q=pub:Syrezo", tap(openSection(2), 2).getDataString());
        // Section 7, row 2 wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, tap(openSection(7), 2).getAction());
    }

    @Test
    public void favouritesAreAddedAndRemovedFromTheirSection() {
        HomeList_FindTool contact = openSection(5);
        rows(contact).getChildAt(0).findViewById(R.id.star_button).performClick();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // Clearing the shadow's latest dialog lets the null check below prove that the second star
        // showed no dialog.
        ShadowAlertDialog.reset();
        rows(contact).getChildAt(1).findViewById(R.id.star_button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        HomeList_FindTool favourites = openSection(8);
        assertEquals(Arrays.asList("Find a dealer", "E-mail"), titles(rows(favourites), R.id.tv_value));
        // a favourite opens the page of the section it came from
        assertEquals("https://www.toolmaker.example/en/dealers", tap(favourites, 0).getStringExtra(URL));

        // Row 0 both times: once the first favourite is removed the other one moves up into row 0.
        for (int i = 0; i < 2; i++) {
            rows(favourites).getChildAt(0).findViewById(R.id.star_button).performClick();
            clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        }
        assertTrue(prefs().getFavourites().isEmpty());
        // Removing the last favourite finishes the favourites screen.
        assertTrue(favourites.isFinishing());
    }
}
