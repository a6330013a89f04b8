package com.syrezo.coromant;

import static com.syrezo.coromant.AppSteps.idleUntil;

import android.graphics.Rect;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Shows a scanner view a camera frame with a real EAN-13 barcode in it. */
public class CameraSteps {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /** Gives the device a back camera, which the scanner opens. */
    public static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Waits for the camera preview, then hands the view a frame with the barcode in its viewfinder box. */
    public static void showBarcode(ZXingScannerView view, String ean) throws Exception {
        // the camera opens on its own thread; the frame is read once the preview is laid out
        idleUntil(() -> view.getFramingRectInPreview(WIDTH, HEIGHT) != null);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        view.onPreviewFrame(frame(ean, view.getFramingRectInPreview(WIDTH, HEIGHT)), camera);
    }

    /** A camera preview frame (NV21) with the barcode inside the scanner's viewfinder box. */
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
