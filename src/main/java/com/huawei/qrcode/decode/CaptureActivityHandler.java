/*
 * Runs the scan loop between the main thread and a private decode thread. The constructor builds
 * the ZXing hints, starts that thread and the preview, and requests the first frame. CameraManager
 * delivers each frame to decodeHandler, where decode crops it to the framing rect, tries to read
 * it, and posts success or failure back here. Failure requests another frame. Success hands the
 * result, thumbnail and scale to the activity, and the loop then waits until a restart message.
 * quitSynchronously must be called to end the thread.
 */
package com.huawei.qrcode.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.qrcode.CaptureActivity;
import com.huawei.qrcode.R;
import com.huawei.qrcode.camera.CameraManager;
import com.huawei.qrcode.util.LogX;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The scan screen's loop, on the main thread: asks the camera for a preview frame, has a decode
 * thread read it with ZXing, and gives a found code to CaptureActivity.handleDecode; a frame
 * without a code asks for the next one. R.id.scanqrcode_sdk_restart_preview starts a new round.
 */
public final class CaptureActivityHandler extends Handler {
    private static final String TAG = "CaptureActivityHandler";

    /**
     * These codes are private to this class. The restart message uses the resource id
     * R.id.scanqrcode_sdk_restart_preview instead.
     */
    private static final int MSG_DECODE = 1;

    private static final int MSG_DECODE_SUCCEEDED = 2;

    private static final int MSG_DECODE_FAILED = 3;

    /**
     * Upper bound on how long quitSynchronously waits for the decode thread to end.
     */
    private static final long QUIT_WAIT_MS = 500L;

    /**
     * PREVIEW means a frame is requested or being decoded. SUCCESS means a code was handed over,
     * and it is the only state in which restartPreviewAndDecode acts. DONE comes after quitting.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final CaptureActivity activity;

    private final CameraManager cameraManager;

    private final MultiFormatReader reader = new MultiFormatReader();

    private final HandlerThread decodeThread = new HandlerThread("qrcode-decode");

    private final Handler decodeHandler;

    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
            Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // A null or empty format list falls back to QR codes only. A given character set is put
        // after baseHints, so it overrides theirs.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        // Frames are decoded on this looper, so the shared reader is used off the main thread and
        // on one frame at a time.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Starting in SUCCESS lets the following restartPreviewAndDecode request the first frame.
        // The preview must start first, because requestPreviewFrame does nothing while the camera
        // is not previewing.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.scanqrcode_sdk_restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == MSG_DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            Decoded decoded = (Decoded) message.obj;
            // No new frame is requested here, so scanning pauses until a restart message arrives.
            activity.handleDecode(decoded.result, decoded.barcode, decoded.scaleFactor);
        } else if (message.what == MSG_DECODE_FAILED) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    /**
     * Stops the preview and the decode thread; no message reaches the activity afterwards.
     */
    public void quitSynchronously() {
        // Once in DONE, a queued restart message does nothing, because restartPreviewAndDecode
        // acts only in SUCCESS.
        state = State.DONE;
        // Stopping the preview clears the one-shot callback, and later frame requests do nothing
        // while not previewing.
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(QUIT_WAIT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Replies the decode thread posted before stopping are dropped after the join, so they do
        // not reach the activity.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
            activity.drawViewfinder();
        }
    }

    /**
     * Runs on the decode thread.
     */
    private void decode(byte[] data, int width, int height) {
        // Crops the frame to the framing rect by calling the synchronized CameraManager from the
        // decode thread.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            LogX.d(TAG, "no code in this frame");
        } finally {
            // The reader is reset after every frame, whether or not a code was found.
            reader.reset();
        }
        if (result == null) {
            // obtainMessage targets this main-thread handler, so the reply runs in handleMessage
            // there.
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
            return;
        }
        int[] pixels = source.renderThumbnail();
        int thumbnailWidth = source.getThumbnailWidth();
        Bitmap barcode = Bitmap.createBitmap(thumbnailWidth, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        barcode.setPixels(pixels, 0, thumbnailWidth, 0, 0, thumbnailWidth, source.getThumbnailHeight());
        // scaleFactor is thumbnail width over crop width. For example, a 400-pixel crop with a
        // 200-pixel thumbnail gives 0.5.
        obtainMessage(MSG_DECODE_SUCCEEDED,
                new Decoded(result, barcode, (float) thumbnailWidth / source.getWidth())).sendToTarget();
    }

    private static final class Decoded {
        final Result result;

        final Bitmap barcode;

        final float scaleFactor;

        Decoded(Result result, Bitmap barcode, float scaleFactor) {
            this.result = result;
            this.barcode = barcode;
            this.scaleFactor = scaleFactor;
        }
    }
}
