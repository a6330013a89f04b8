/*
 * Follows the product info screen from search to detail pages. The info button of a result row
 * starts an activity with the product page URL in an extra, and each product opened is recorded in
 * a history kept in preferences, newest first, with no repeats. The history can be shared by mail,
 * have one entry removed or be cleared, each removal behind a confirmation dialog. The settings
 * menu opens the settings screen with this screen's code.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.syrezo.coromant.onlineoffer.activities.ProductInfoActivity;
import com.syrezo.coromant.onlineoffer.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;

public class ProductInfoTest extends SearchSteps {

    /**
     * Searches, taps the info button of the first result row and returns the URL the started
     * activity received; the search must find at least one row.
     */
    private static String openDetails(ProductInfoActivity productInfo, String search) {
        search(productInfo, search);
        row(productInfo, R.id.search_list, 0).findViewById(R.id.info_btn).performClick();
        return shadowOf(productInfo).getNextStartedActivity().getStringExtra("com.syrezo.coromant.onlineoffer.EXTRA_URL");
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void detailsPagesAndTheirHistory() {
        ProductInfoActivity productInfo = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
        // The URL carries the order code unencoded and the metric unit, since no unit was chosen.
        assertEquals("https://www.toolmaker.example/product?code=CNMG 12 04 08-PM 4325&unit=metric",
                openDetails(productInfo, "CNMG"));
        openDetails(productInfo, "DCLNL");
        // CNMG 12 finds the same first product again, which moves it to the front instead of
        // adding a second entry.
        openDetails(productInfo, "CNMG 12");
        // newest first, each product once
        assertEquals("CNMG 12 04 08-PM 4325<~~>DCLNL 2020K 12", prefs().getProductInfoHistory());

        // Clearing the search brings the history back into view; settle runs the refresh the
        // screen posts for later.
        productInfo.findViewById(R.id.clear_btn).performClick();
        settle();
        assertEquals(View.VISIBLE, productInfo.findViewById(R.id.history_layout).getVisibility());
        shadowOf(productInfo).clickMenuItem(R.id.menu_share_cart);
        // The started intent wraps the mail intent, whose text lists each entry as its code, a
        // colon and its URL, with spaces encoded as %20.
        Intent mail = shadowOf(productInfo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "CNMG 12 04 08-PM 4325: https://www.toolmaker.example/product?code=CNMG%2012%2004%2008-PM%204325&unit=metric"));

        // Row 1 is DCLNL, the older entry; the first item of its overflow menu removes it after
        // the dialog is confirmed.
        row(productInfo, R.id.history_list, 1).findViewById(R.id.overflow_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("CNMG 12 04 08-PM 4325"), Arrays.asList(prefs().getProductInfoHistory().split("<~~>")));

        // Clearing the whole history also asks first, and the empty view shows once nothing is
        // left.
        shadowOf(productInfo).clickMenuItem(R.id.menu_clear_cart);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", prefs().getProductInfoHistory());
        assertEquals(View.VISIBLE, productInfo.findViewById(R.id.empty_view).getVisibility());

        shadowOf(productInfo).clickMenuItem(R.id.menu_info_settings);
        Intent settings = shadowOf(productInfo).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // With 5001, settings shows the product info about page; the quick order screen passes
        // 5000 instead.
        assertEquals(5001, settings.getIntExtra("com.syrezo.coromant.onlineoffer.EXTRA_INFO", 0));
    }
}
