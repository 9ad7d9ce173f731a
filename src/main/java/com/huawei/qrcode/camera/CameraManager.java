package com.huawei.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.huawei.qrcode.util.LogX;

import java.io.IOException;
import java.util.List;

/**
 * Drives the back camera (android.hardware.Camera) for the portrait scan screen: opens it on the
 * preview surface, hands preview frames to the decoder, and switches the torch. The framing rect
 * is a centred square of 5/8 of the screen width, in screen pixels.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    private static final String TAG = "CameraManager";

    private static final int DISPLAY_ORIENTATION = 90;

    private static CameraManager instance;

    private final Context context;

    private Camera camera;

    private Rect framingRect;

    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * @param context any context; its application context is kept
     * @return the one camera manager
     */
    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera and shows its preview on holder's surface.
     *
     * @param holder surface of the preview
     * @throws IOException when no camera can be opened or the surface cannot be used
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(DISPLAY_ORIENTATION);
        refreshCameraParameters();
    }

    /**
     * Sets the preview size nearest the screen and continuous focus, when the camera offers them.
     */
    public synchronized void refreshCameraParameters() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Point screen = getScreenResolution();
            Camera.Size best = null;
            // frames are landscape; the screen is portrait
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (best == null || Math.abs(size.width - screen.y) + Math.abs(size.height - screen.x)
                        < Math.abs(best.width - screen.y) + Math.abs(best.height - screen.x)) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            LogX.e(TAG, "refreshCameraParameters failed", e);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's bytes in obj and
     * its width and height in arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * @return the part of the screen where a code is read, in screen pixels
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            int side = screen.x * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The frame is landscape and turned a quarter against the screen, so the framing rect's
     * vertical span is the frame's horizontal one.
     *
     * @return the framing rect's part of a preview frame
     */
    public synchronized PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Point screen = getScreenResolution();
        Rect rect = getFramingRect();
        int left = rect.top * width / screen.y;
        int top = (screen.x - rect.right) * height / screen.x;
        int cropWidth = Math.min(rect.height() * width / screen.y, width - left);
        int cropHeight = Math.min(rect.width() * height / screen.x, height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, cropWidth, cropHeight, false);
    }

    public synchronized boolean isSupportFlash() {
        if (camera == null) {
            return false;
        }
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        return flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized boolean isFlashOn() {
        return camera != null
                && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null || on == isFlashOn() || (on && !isSupportFlash())) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    private Point getScreenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels));
    }
}
