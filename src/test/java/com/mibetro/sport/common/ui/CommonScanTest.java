/*
 * Starts CommonScanActivity with a title extra, feeds its QRCodeView one synthetic camera preview
 * frame holding a QR code, and expects the activity to finish with RESULT_OK and the decoded text
 * in the scan_result extra. showToCamera builds that frame. It reads the view's camera by
 * reflection, draws the text with QRCodeWriter at the preview's shorter side into the luminance
 * plane, and passes the frame to the camera's preview callback through Robolectric's shadow.
 */
package com.mibetro.sport.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mibetro.sport.R;
import com.mibetro.sport.testing.AppTestRunner;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The scan screen reads a QR code off a camera frame and hands its text back to the caller. */
@RunWith(AppTestRunner.class)
public class CommonScanTest {

    /** Holds a printed QR code of text before the scanner's camera: one NV21 preview frame, the code dark on light. */
    public static void showToCamera(QRCodeView view, String text) throws Exception {
        // The view keeps its Camera in a private field named camera. Reflection reaches it, and
        // renaming that field breaks this helper.
        java.lang.reflect.Field field = QRCodeView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(view);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane followed by a chroma plane half that size, so a
        // 640x480 preview needs 640 * 480 * 3 / 2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is the neutral chroma value, so the frame carries no colour. The luminance part is
        // overwritten below.
        Arrays.fill(frame, (byte) 128);
        // The code is square and sized to the shorter side so it fits. For example, a 640x480
        // preview gets a 480 by 480 code in the top-left corner.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is written, row by row. Dark modules become 0, and
                // everything else, including the strip right of the code, becomes 255.
                frame[y * size.width + x] = (byte) (x < side && y < side && code.get(x, y) ? 0 : 255);
            }
        }
        // Delivers the frame as if the camera had produced it, so the view's decoder runs on it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void aCodeInTheCameraFrameIsHandedBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonScanActivity.class).putExtra("scan_title", "Scan");
        Activity activity = Robolectric.buildActivity(CommonScanActivity.class, intent).setup().get();
        showToCamera(activity.findViewById(R.id.zxingview), "mbw://bind?mac=C8:47:8C:10:20:30");
        // Idling the main looper lets any decoding result or finish posted to it run before the
        // checks.
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("mbw://bind?mac=C8:47:8C:10:20:30", shadow.getResultIntent().getStringExtra("scan_result"));
    }
}
