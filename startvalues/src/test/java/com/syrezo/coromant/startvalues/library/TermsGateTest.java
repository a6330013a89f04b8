/*
 * Launches the app as the launcher does, which first shows the terms page. Declining shows an
 * alert with decline_error and neither finishes nor starts anything. Accepting stores
 * isTermsAccepted as true in the default preferences, finishes the screen and opens HomeScreen. A
 * second launch then finishes at once and goes straight to HomeScreen.
 */
package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.syrezo.coromant.startvalues.library.activities.HomeScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TermsGateTest extends AppTest {

    @Test
    public void declineStaysAndAcceptOpensHomeOnce() throws Exception {
        Activity terms = launch();
        assertEquals("file:///android_asset/terms.html",
                shadowOf((WebView) terms.findViewById(R.id.helpview)).getLastLoadedUrl());

        terms.findViewById(R.id.decline).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(terms.getString(R.string.decline_error), shadowOf(alert).getMessage());
        assertFalse(terms.isFinishing());
        assertEquals(null, shadowOf(terms).getNextStartedActivity());

        terms.findViewById(R.id.accept).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(terms).getBoolean("isTermsAccepted", false));
        assertTrue(terms.isFinishing());
        follow(terms, HomeScreen.class);

        // The stored flag survives into the next launch, so the terms show only until they are
        // accepted once.
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(HomeScreen.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
