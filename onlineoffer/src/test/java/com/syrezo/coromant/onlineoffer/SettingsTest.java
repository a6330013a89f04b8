/*
 * Opens the settings screen as product info does, with 5001 in the info extra, which shows the
 * product info about page and the version line. Choosing imperial changes nothing stored until
 * done is tapped. Done saves the unit and finishes with RESULT_OK. Later product pages then show
 * inch codes and ask for the inch unit.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.activities.ProductInfoActivity;
import com.syrezo.coromant.onlineoffer.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends SearchSteps {

    @Test
    public void unitIsSavedOnDoneAndUsedInProductPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("com.syrezo.coromant.onlineoffer.EXTRA_INFO", 5001);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/about_productinfo.html",
                shadowOf((WebView) settings.findViewById(R.id.webcontent_view)).getLastLoadedUrl());
        assertEquals("Version 4.2", ((TextView) settings.findViewById(R.id.title_view)).getText().toString());

        // The click alone leaves the stored unit at 4000; only done writes 4001, the value for
        // imperial.
        settings.findViewById(R.id.imperial_view).performClick();
        assertEquals(4000, prefs().getMeasureUnit());
        settings.findViewById(R.id.done_btn).performClick();
        assertEquals(4001, prefs().getMeasureUnit());
        // Done closes the screen and reports RESULT_OK to whichever screen started it.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        ProductInfoActivity productInfo = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
        search(productInfo, "CNMG");
        row(productInfo, R.id.search_list, 0).findViewById(R.id.info_btn).performClick();
        // In inch mode the same CNMG search shows its inch order code, and the URL carries
        // unit=inch.
        assertEquals("https://www.toolmaker.example/product?code=CNMG 432-PM 4325&unit=inch",
                shadowOf(productInfo).getNextStartedActivity().getStringExtra("com.syrezo.coromant.onlineoffer.EXTRA_URL"));
    }
}
