/*
 * Opens Info from the home screen menu. The unit switch stores iu as true in the imperialUnits
 * preferences, and Done finishes with RESULT_OK. A fresh home screen then searches ANSI codes. A
 * link with the app's own scheme is intercepted by the page's WebViewClient and opens
 * TermsOfUseScreen without its accept and decline buttons.
 */
package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.syrezo.coromant.startvalues.library.activities.HomeScreen;
import com.syrezo.coromant.startvalues.library.activities.InfoActivity;
import com.syrezo.coromant.startvalues.library.activities.TermsOfUseScreen;

import org.junit.Test;

public class InfoActivityTest extends AppTest {

    private static InfoActivity openInfo() {
        HomeScreen home = openHome();
        shadowOf(home).clickMenuItem(R.id.action_info);
        return follow(home, InfoActivity.class);
    }

    @Test
    public void unitSwitchPersistsForEveryScreen() {
        InfoActivity info = openInfo();
        WebView page = info.findViewById(R.id.webcontent_view);
        assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());

        info.findViewById(R.id.imperial_view).performClick();
        assertTrue(info.getSharedPreferences("imperialUnits", Context.MODE_PRIVATE).getBoolean("iu", false));
        info.findViewById(R.id.done_btn).performClick();
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        // A new HomeScreen lists the ANSI code, so other screens read the switch from the stored
        // preference.
        search(openHome(), "CNMG", "CNMG 432-PM 4325");
    }

    @Test
    public void termsLinkOpensTermsWithoutButtons() {
        InfoActivity info = openInfo();
        WebView page = info.findViewById(R.id.webcontent_view);
        // True means the WebView does not load the link itself; the app starts the terms screen
        // instead.
        assertTrue(shadowOf(page).getWebViewClient()
                .shouldOverrideUrlLoading(page, "start-values-app://TermsOfUse.html"));

        TermsOfUseScreen terms = follow(info, TermsOfUseScreen.class);
        // Opened from Info, terms cannot be accepted or declined, unlike the launch flow in
        // TermsGateTest.
        assertEquals(View.GONE, terms.findViewById(R.id.accept).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.decline).getVisibility());
    }
}
