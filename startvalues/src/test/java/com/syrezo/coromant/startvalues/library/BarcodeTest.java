/*
 * Drives barcode scanning end to end. scan() grants the camera permission, adds a back camera and
 * taps the scan button on HomeScreen. It then builds the scanner activity from the intent
 * HomeScreen started and shows it a frame holding the EAN. Once the scanner finishes, it returns
 * the result intent. Each test passes that intent back to HomeScreen as the result of its request.
 * A known EAN leads to Details and becomes the selected and most recent order code. An unknown one
 * starts nothing and shows a toast naming the barcode.
 */
package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.syrezo.coromant.CameraSteps.addBackCamera;
import static com.syrezo.coromant.CameraSteps.showBarcode;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syrezo.coromant.startvalues.library.activities.BarcodeScannerActivity;
import com.syrezo.coromant.startvalues.library.activities.Details;
import com.syrezo.coromant.startvalues.library.activities.HomeScreen;
import com.syrezo.coromant.startvalues.library.utils.ApplicationConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeTest extends AppTest {

    @Test
    public void scannedEanOpensDetailsOfItsProduct() throws Exception {
        HomeScreen home = openHome();
        Intent scanResult = scan(home, "7320001000049");
        // receiveResult matches the result to the request recorded for the scanner intent, so that
        // same intent is passed back. getNextStartedActivity also takes it off the queue, leaving
        // only what the result handling starts for the next check.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, scanResult);

        follow(home, Details.class);
        assertEquals("R390-11 T3 08M-PM 1130", ApplicationConstants.selectedOrderCode);
        assertEquals("R390-11 T3 08M-PM 1130", home.getRecentList().get(0));
    }

    @Test
    public void unknownEanShowsInvalidBarcode() throws Exception {
        HomeScreen home = openHome();
        Intent scanResult = scan(home, "7320001000995");
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, scanResult);

        // Null means handling the result of an unknown EAN started no activity at all.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("No start values found for barcode 7320001000995.", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the scan button and shows the camera a frame with the barcode; returns the scanner's result. */
    private static Intent scan(HomeScreen home, String ean) throws Exception {
        // The permission and a back camera are set up before the tap, so the scanner finds a
        // camera when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addBackCamera();

        View scanButton = home.findViewById(R.id.barcode_scan);
        // A down and an up at the same point make a tap through the touch path; performClick would
        // not pass through any OnTouchListener on the button.
        scanButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        scanButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // peek leaves the intent queued, so the test can still take it later and hand the result
        // back.
        Intent scanIntent = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(BarcodeScannerActivity.class.getName(), scanIntent.getComponent().getClassName());

        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, scanIntent).setup().get();
        showBarcode((ZXingScannerView) scanner.getSupportFragmentManager()
                .findFragmentById(R.id.barcode_scanner_fragment).getView(), ean);
        // The result code and intent are read only once the scanner is finishing, since decoding
        // the frame need not complete inside showBarcode.
        idleUntil(scanner::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertNotNull(shadowOf(scanner).getResultIntent());
        return shadowOf(scanner).getResultIntent();
    }
}
