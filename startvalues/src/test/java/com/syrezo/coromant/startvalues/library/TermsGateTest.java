package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syrezo.coromant.startvalues.library.activities.HomeScreen;
import com.syrezo.coromant.startvalues.library.activities.TermsOfUseScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsGateTest {

    @Test
    public void launcherShowsTerms() {
        Activity terms = Robolectric.buildActivity(TermsOfUseScreen.class).setup().get();
        assertEquals("file:///android_asset/terms.html",
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.helpview)).getLastLoadedUrl());
    }
}
