// Stand-in for BGA QRCode (cn.bingoogolapple.qrcode), which no registry serves: only the members
// the app calls. A camera preview with a scan box; while spotting, each preview frame is handed to
// the subclass's decoder and the first decoded text goes to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {

    /** Receives the scan results and camera events. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_LUMINANCE = 60;

    protected final CameraPreview cameraPreview;
    protected final ScanBoxView scanBoxView;
    protected BarcodeType barcodeType = BarcodeType.ONLY_QR_CODE;
    private Delegate delegate;
    private Camera camera;
    private boolean spotting;
    private Boolean lastDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraPreview = new CameraPreview(context);
        scanBoxView = new ScanBoxView(context);
        addView(cameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public CameraPreview getCameraPreview() {
        return cameraPreview;
    }

    /** Picks the codes to decode; the hints are not used by this stand-in. */
    public void setType(BarcodeType type, Map<?, ?> hintMap) {
        barcodeType = type == null ? BarcodeType.ONLY_QR_CODE : type;
        setupReader();
    }

    public void changeToScanQRCodeStyle() {
        setType(BarcodeType.ONLY_QR_CODE, null);
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraPreview.setCamera(camera);
        if (spotting) {
            requestFrame();
        }
    }

    public void stopCamera() {
        stopSpot();
        if (camera != null) {
            cameraPreview.stopPreview();
            cameraPreview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    /** Opens the camera again if it was stopped (as after each result), then decodes its frames. */
    public void startSpot() {
        spotting = true;
        startCamera();
        requestFrame();
    }

    public void stopSpot() {
        spotting = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
        }
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setBoxShown(true);
    }

    public void openFlashlight() {
        cameraPreview.setFlashlight(true);
    }

    public void closeFlashlight() {
        cameraPreview.setFlashlight(false);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void requestFrame() {
        if (camera != null && spotting) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        reportBrightness(data, size.width * size.height);
        String result = processData(data, size.width, size.height);
        handleResult(result);
    }

    /** Decodes a picture, such as one picked from the gallery, and reports it like a frame. */
    public void decodeQRCode(Bitmap bitmap) {
        handleResult(bitmap == null ? null : processBitmapData(bitmap));
    }

    private void handleResult(String result) {
        if (result != null && !result.isEmpty()) {
            spotting = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(result);
            }
        } else {
            requestFrame();
        }
    }

    /** The mean of the frame's luminance plane, sampled, tells a dark scene from a lit one. */
    private void reportBrightness(byte[] data, int pixels) {
        int count = Math.min(pixels, data.length);
        if (count == 0 || delegate == null) {
            return;
        }
        long sum = 0;
        int samples = 0;
        for (int i = 0; i < count; i += 10) {
            sum += data[i] & 0xff;
            samples++;
        }
        boolean dark = sum / samples < DARK_LUMINANCE;
        if (lastDark == null || lastDark != dark) {
            lastDark = dark;
            delegate.onCameraAmbientBrightnessChanged(dark);
        }
    }

    protected abstract void setupReader();

    /** Decodes one preview frame in the camera's NV21 format; null when nothing is found. */
    protected abstract String processData(byte[] data, int width, int height);

    protected abstract String processBitmapData(Bitmap bitmap);
}
