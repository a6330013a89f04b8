package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.syrezo.coromant.startvalues.library.activities.BarcodeScannerActivity;
import com.syrezo.coromant.startvalues.library.activities.Details;
import com.syrezo.coromant.startvalues.library.activities.HomeScreen;
import com.syrezo.coromant.startvalues.library.utils.ApplicationConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeTest extends AppTest {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Test
    public void scannedEanOpensDetailsOfItsProduct() throws Exception {
        HomeScreen home = openHome();
        Intent scanResult = scan(home, "7320001000049");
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

        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("No start values found for barcode 7320001000995.", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the scan button and shows the camera a frame with the barcode; returns the scanner's result. */
    private static Intent scan(HomeScreen home, String ean) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        View scanButton = home.findViewById(R.id.barcode_scan);
        scanButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        scanButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Intent scanIntent = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(BarcodeScannerActivity.class.getName(), scanIntent.getComponent().getClassName());

        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, scanIntent).setup().get();
        ZXingScannerView view = (ZXingScannerView) scanner.getSupportFragmentManager()
                .findFragmentById(R.id.barcode_scanner_fragment).getView();
        // the camera opens on its own thread; the frame is read once the preview is laid out
        idleUntil(() -> view.getFramingRectInPreview(WIDTH, HEIGHT) != null);

        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        view.onPreviewFrame(frame(ean, view.getFramingRectInPreview(WIDTH, HEIGHT)), camera);
        idleUntil(scanner::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertNotNull(shadowOf(scanner).getResultIntent());
        return shadowOf(scanner).getResultIntent();
    }

    /** A camera preview frame (NV21) with the EAN-13 barcode inside the scanner's viewfinder box. */
    private static byte[] frame(String ean, Rect box) throws Exception {
        BitMatrix code = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, box.width(), box.height() / 2);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 255);
        int left = box.centerX() - code.getWidth() / 2;
        int top = box.centerY() - code.getHeight() / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(top + y) * WIDTH + left + x] = 0;
            }
        }
        return frame;
    }
}
