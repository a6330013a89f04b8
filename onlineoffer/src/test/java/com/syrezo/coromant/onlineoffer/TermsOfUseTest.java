/*
 * Drives a fresh install through the first-run flow with Robolectric. The launcher activity shows
 * the terms page with an info dialog over it, and the dialog is closed first. Declining then shows
 * an error, and accepting records the acceptance and version code, creates the database and opens
 * the main menu. A second launch skips the terms and forwards straight to the menu.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.syrezo.coromant.onlineoffer.activities.IFindMainMenuActivity;
import com.syrezo.coromant.onlineoffer.activities.TermsOfUseActivity;
import com.syrezo.coromant.onlineoffer.database.DBUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class TermsOfUseTest extends AppTest {

    @Test
    public void newInstallShowsTermsAndInfoThenAcceptOpensTheMenuOnce() throws Exception {
        // launch() starts the app's launcher activity with the launcher's intent, and the cast
        // checks that this activity is the terms screen.
        TermsOfUseActivity terms = (TermsOfUseActivity) launch();
        assertEquals("file:///android_asset/termsofuse.html",
                shadowOf((WebView) terms.findViewById(R.id.webcontent_view)).getLastLoadedUrl());

        DialogFragment info = (DialogFragment) terms.getSupportFragmentManager().findFragmentByTag("InfoDialog");
        assertTrue(info.getDialog().isShowing());
        ViewPager pages = info.getView().findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        // The pager creates its page views only after layout, so the looper runs until the first
        // child exists before its URL is read.
        idleUntil(() -> pages.getChildCount() > 0);
        assertEquals("file:///android_asset/first_time_info.html",
                shadowOf((WebView) pages.getChildAt(0)).getLastLoadedUrl());
        info.getView().findViewById(R.id.fab).performClick();
        // Waits until the clicked fab has removed the dialog fragment before the terms screen's
        // own buttons are pressed.
        idleUntil(() -> !info.isAdded());

        terms.findViewById(R.id.decline_btn).performClick();
        assertEquals(terms.getString(R.string.decline_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Declining only shows the message, and the terms screen stays open.
        assertFalse(terms.isFinishing());

        terms.findViewById(R.id.accept_btn).performClick();
        assertTrue(prefs().isTermAccepted());
        assertEquals(20, prefs().getAppVersionCode());
        assertTrue(terms.isFinishing());
        assertTrue(new File(DBUtil.DB_PATH + DBUtil.DATABASE_NAME).exists());
        assertEquals(IFindMainMenuActivity.class.getName(),
                shadowOf(terms).getNextStartedActivity().getComponent().getClassName());

        // Once the terms are accepted, a second launch finishes at once and starts the menu
        // without showing the terms again.
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(IFindMainMenuActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
