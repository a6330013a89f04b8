/*
 * Exercises the quick order screen: searching the product database, adding result rows to a cart
 * kept in preferences, editing quantities, sharing the cart as a text file, removing entries and
 * filling the cart from a scanned barcode. The cart string joins entries with <~~>, newest first,
 * and splits each entry into description, order code and quantity with <~>. Searches follow the
 * measuring unit stored in preferences. The camera path starts the scanner only once the
 * permission is granted.
 */
package com.syrezo.coromant.onlineoffer;

import static com.syrezo.coromant.CameraSteps.addBackCamera;
import static com.syrezo.coromant.CameraSteps.showBarcode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.syrezo.coromant.onlineoffer.activities.ManageCartActivity;
import com.syrezo.coromant.onlineoffer.activities.QuickOrderActivity;
import com.syrezo.coromant.onlineoffer.activities.ScannerActivity;
import com.syrezo.coromant.onlineoffer.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QuickOrderTest extends SearchSteps {

    private static QuickOrderActivity openQuickOrder() {
        return Robolectric.buildActivity(QuickOrderActivity.class).setup().get();
    }

    /**
     * Searches, taps the cart button of the given result row and settles, so each add is stored
     * before the next search starts.
     */
    private static void addToCart(QuickOrderActivity quickOrder, String search, int row) {
        search(quickOrder, search);
        row(quickOrder, R.id.search_list, row).findViewById(R.id.cart_btn).performClick();
        settle();
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void searchAddToCartAndOpenTheCart() {
        QuickOrderActivity quickOrder = openQuickOrder();
        // search returns only once the info line is visible and not empty, so the result rows
        // exist before they are read.
        TextView info = search(quickOrder, "R390");
        assertEquals("2 products found", info.getText().toString());
        View cutter = row(quickOrder, R.id.search_list, 0);
        assertEquals("R390-020A20-11L", ((TextView) cutter.findViewById(R.id.title_view)).getText().toString());
        // only a product with spare parts offers them
        assertEquals(View.VISIBLE, cutter.findViewById(R.id.sparepart_btn).getVisibility());
        // The second R390 result has no spare parts, so its spare part button is GONE, not merely
        // invisible.
        assertEquals(View.GONE, row(quickOrder, R.id.search_list, 1).findViewById(R.id.sparepart_btn).getVisibility());

        cutter.findViewById(R.id.cart_btn).performClick();
        settle();
        addToCart(quickOrder, "CNMG 12", 0);
        // The later add comes first; both products get an empty description and quantity 1.
        assertEquals("<~>CNMG 12 04 08-PM 4325<~>1<~~><~>R390-020A20-11L<~>1", prefs().getQuickOrderCart());
        assertEquals(View.VISIBLE, quickOrder.findViewById(R.id.history_layout).getVisibility());

        View cart = ((Toolbar) quickOrder.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_cart).getActionView();
        // The toolbar action view counts cart entries, two here, and tapping it opens the cart web
        // screen.
        assertEquals("2", ((TextView) cart.findViewById(R.id.cart_count)).getText().toString());
        cart.performClick();
        assertEquals(ManageCartActivity.class.getName(), shadowOf(quickOrder).getNextStartedActivity().getComponent().getClassName());

        shadowOf(quickOrder).clickMenuItem(R.id.menu_info_settings);
        Intent settings = shadowOf(quickOrder).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // 5000 is the code this screen passes to settings; product info passes 5001.
        assertEquals(5000, settings.getIntExtra("com.syrezo.coromant.onlineoffer.EXTRA_INFO", 0));
    }

    @Test
    public void aCodeWithinACodeInTheCartIsAddedToo() {
        // The inserted product's order code R390-020A20 is contained in the cutter's code
        // R390-020A20-11L.
        changeDatabase("INSERT INTO ZPRODUCT VALUES (7, 1, 1, 'R390020A20', 'R390079A07', '7320002000079',"
                + " 'R390-020A20', 'R390-079A07', '5740007')");
        QuickOrderActivity quickOrder = openQuickOrder();
        // The longer code goes in first; the shorter one must still be added as its own entry
        // rather than being taken as already in the cart.
        addToCart(quickOrder, "R390", 1);
        addToCart(quickOrder, "R390-020A20", 0);
        assertEquals("<~>R390-020A20<~>1<~~><~>R390-020A20-11L<~>1", prefs().getQuickOrderCart());
    }

    @Test
    public void cartQuantitiesRemoveClearAndShare() throws Exception {
        QuickOrderActivity quickOrder = openQuickOrder();
        addToCart(quickOrder, "R390", 0);
        addToCart(quickOrder, "CNMG 12", 0);

        // History row 1 holds the older entry, R390-020A20-11L; the new quantity is saved when the
        // done action fires.
        EditText quantity = row(quickOrder, R.id.history_list, 1).findViewById(R.id.cart_edit);
        quantity.setText("3");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("<~>CNMG 12 04 08-PM 4325<~>1<~~><~>R390-020A20-11L<~>3", prefs().getQuickOrderCart());
        // a quantity that is not positive puts the old one back
        quantity = row(quickOrder, R.id.history_list, 1).findViewById(R.id.cart_edit);
        quantity.setText("0");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("3", quantity.getText().toString());
        // Eleven nines exceed the int range of 2147483647, and the field again goes back to 3.
        quantity.setText("99999999999");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("3", quantity.getText().toString());

        shadowOf(quickOrder).clickMenuItem(R.id.menu_share_cart);
        Intent mail = shadowOf(quickOrder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The list is written to Product List.txt in the app's files directory and handed to the
        // mail app through a content URI, with the space encoded as %20.
        assertEquals("content://com.syrezo.coromant.onlineoffer/files/Product%20List.txt", file.toString());
        // Each line is order code, a comma and quantity, in cart order, joined by newlines with no
        // trailing one.
        assertEquals("CNMG 12 04 08-PM 4325,1\nR390-020A20-11L,3",
                new String(Files.readAllBytes(new File(quickOrder.getFilesDir(), "Product List.txt").toPath())));

        // Row 0 is CNMG, the newest; after confirming, only the cutter with quantity 3 remains.
        row(quickOrder, R.id.history_list, 0).findViewById(R.id.overflow_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("<~>R390-020A20-11L<~>3", prefs().getQuickOrderCart());

        shadowOf(quickOrder).clickMenuItem(R.id.menu_clear_cart);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", prefs().getQuickOrderCart());
        assertEquals(View.VISIBLE, quickOrder.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void searchesInchCodesThenMetricAndTellsWhatIsMissing() {
        // 4001 is the value settings stores once imperial is chosen and done is tapped.
        prefs().setMeasureUnit(4001);
        QuickOrderActivity quickOrder = openQuickOrder();
        assertEquals("2 products found", search(quickOrder, "R390").getText().toString());
        // In inch mode the first R390 result shows its inch order code in place of the metric one.
        assertEquals("R390-079A07-11L",
                ((TextView) row(quickOrder, R.id.search_list, 0).findViewById(R.id.title_view)).getText().toString());
        // the parting blade has no inch code: the second pass finds its metric one
        assertEquals("1 products found", search(quickOrder, "N123").getText().toString());

        // Five digits ask the user to keep typing, nine digits that match nothing report no
        // entries, and a short code matching nothing gets the no-entries text followed by more
        // text.
        assertEquals(quickOrder.getString(R.string.search_result_continue), search(quickOrder, "12345").getText().toString());
        assertEquals(quickOrder.getString(R.string.search_result_no_entries),
                search(quickOrder, "123456789").getText().toString());
        assertTrue(search(quickOrder, "AB12").getText().toString()
                .startsWith(quickOrder.getString(R.string.search_result_no_entries)));
    }

    @Test
    public void scannedBarcodeIsSearchedAndAdded() throws Exception {
        QuickOrderActivity quickOrder = openQuickOrder();
        quickOrder.findViewById(R.id.scan_btn).performClick();
        // Without the camera permission, the scan button asks for it with request code 108 instead
        // of starting the scanner.
        assertEquals(108, shadowOf(quickOrder).getLastRequestedPermission().requestCode);
        // the user dismissed the request: it comes back with no answers
        quickOrder.onRequestPermissionsResult(108, new String[0], new int[0]);
        // only the request was started, not the scanner
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(quickOrder).getNextStartedActivity().getAction());
        assertNull(shadowOf(quickOrder).getNextStartedActivity());

        // Once the permission is granted and a back camera exists, the same button starts the
        // scanner activity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addBackCamera();
        quickOrder.findViewById(R.id.scan_btn).performClick();
        Intent scan = shadowOf(quickOrder).getNextStartedActivity();

        // The scanner is built from the intent quick order started, so it gets the same extras.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        showBarcode((ZXingScannerView) scanner.getSupportFragmentManager().findFragmentById(R.id.scanner_fragment).getView(),
                "7320002000048");
        // After it decodes the barcode, the scanner finishes with RESULT_OK and the code in its
        // result intent.
        idleUntil(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // Quick order looks up the returned EAN and adds the product found, DCLNL 2020K 12. The
        // wait runs until the cart is no longer empty.
        shadowOf(quickOrder).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        idleUntil(() -> !prefs().getQuickOrderCart().isEmpty());
        assertEquals("<~>DCLNL 2020K 12<~>1", prefs().getQuickOrderCart());
    }
}
