/*
 * Decodes QR codes from images off the main thread. Each public entry point wraps getQrcodeContent
 * in an AsyncTask on a shared single-thread executor and handles the decoded string on the main
 * thread. checkQrCode and the Uri overload return the result to an OnQRCodeCallback. The path
 * overload of recognitionQrcodePicture passes a non-empty result to ScanQrcodeManger with the scan
 * listener. Every decode lasts at least one second, and because the pool has one thread, requests
 * run one after another in submission order.
 */
package com.huawei.qrcode.picture.recognition;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.qrcode.logic.IScanQrcodeListener;
import com.huawei.qrcode.logic.ScanQrcodeManger;
import com.huawei.qrcode.util.LogX;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PictureFetcher {
    /**
     * Request codes that getQrcodeContent uses to choose between decoding a file path and decoding
     * a Uri.
     */
    private static int PHOTO_PATH_RECOGNITION = 2001;

    private static int URI_RECOGNITION = 2002;

    /**
     * Names each worker thread with a counter starting at 1, so the threads can be told apart in
     * thread dumps.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PictureFecher AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Static and shared by every PictureFetcher. With one thread, a second request waits until the
     * earlier one, including its one-second minimum, has finished.
     */
    private static final Executor DUAL_THREAD_EXECUTOR = Executors
            .newFixedThreadPool(1, sThreadFactory);

    /**
     * Used to resolve Uris while decoding and handed to ScanQrcodeManger; held for the object's
     * lifetime.
     */
    private Context mContext = null;

    public PictureFetcher(Context context) {
        mContext = context;
    }

    /**
     * check the picture is or not a qr code
     *
     * @param photoPath photo path
     * @param callback OnQRCodeCallback callback
     */
    public void checkQrCode(final String photoPath, final OnQRCodeCallback callback) {
        LogX.i("PictureFetcher checkQrCode.", false);
        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return getQrcodeContent(PHOTO_PATH_RECOGNITION, photoPath, null);
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread, so the callback is invoked there with
                // whatever string the decode produced.
                if (callback != null) {
                    callback.onQRCodeResult(result);
                }
            }
        };
        task.executeOnExecutor(DUAL_THREAD_EXECUTOR);
    }

    /**
     * recognition the photo path
     *
     * @param photoPath photo path
     * @param externalValue auth value
     * @param callback OnQRCodeCallback callback
     * @param iScanQrcodeListener scan result callback
     */
    public void recognitionQrcodePicture(final String photoPath, final String externalValue,
            final OnQRCodeCallback callback, final IScanQrcodeListener iScanQrcodeListener) {
        LogX.i("PictureFetcher recognitionQrcodePicture photoPath.", false);
        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return getQrcodeContent(PHOTO_PATH_RECOGNITION, photoPath, null);
            }

            @Override
            protected void onPostExecute(String result) {
                // Only a non-empty result goes on to ScanQrcodeManger, which reports through
                // iScanQrcodeListener. Otherwise the OnQRCodeCallback receives the empty or null
                // result, and the listener is not called.
                if (!TextUtils.isEmpty(result)) {
                    LogX.i("PictureFetcher recognitionQrcodePicture result is not null, "
                            + "starut parse result.", false);
                    ScanQrcodeManger.getInstance().startAnalyzeQrcode(mContext, result,
                            externalValue, iScanQrcodeListener);
                } else {
                    LogX.i("PictureFetcher recognitionQrcodePicture result is null.", false);
                    if(callback != null) {
                    	callback.onQRCodeResult(result);                    	
                    }
                }
            }
        };
        task.executeOnExecutor(DUAL_THREAD_EXECUTOR);
    }

    /**
     * recognition the uri path
     * @param uri uri
     * @param callback OnQRCodeCallback callback
     */
    public void recognitionQrcodePicture(final Uri uri, final OnQRCodeCallback callback) {
        LogX.i("PictureFetcher recognitionQrcodePicture uri.", false);
        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // The path argument plays no part in Uri decoding, so an empty string is passed.
                return getQrcodeContent(URI_RECOGNITION, "", uri);
            }

            @Override
            protected void onPostExecute(String result) {
                if (callback != null) {
                    callback.onQRCodeResult(result);
                }
            }
        };
        task.executeOnExecutor(DUAL_THREAD_EXECUTOR);
    }

    /**
     * qrcode interface
     *
     * @see OnQRCodeCallback
     */
    public interface OnQRCodeCallback {
        /**
         * qrcode result callback
         *
         * @param result qrcode string
         */
        void onQRCodeResult(String result);
    }

    /**
     * Dispatches on requestCode; a code matching neither constant leaves the content as the empty
     * string.
     */
    private String getQrcodeContent(int requestCode, String photoPath, Uri uri) {
        String qrCodeContent = "";
        long startTime = System.currentTimeMillis();
        if (PHOTO_PATH_RECOGNITION == requestCode) {
            qrCodeContent = QRUtil.decodeBitmap(photoPath);
        } else if (URI_RECOGNITION == requestCode) {
            qrCodeContent = QRUtil.decodeBitmap(mContext, uri);
        }

        // keep each recognition lasting at least one second
        long diff = Math.abs(System.currentTimeMillis() - startTime);
        // Pads the call to one second: a decode taking 300 ms sleeps 700 ms, while one taking 1500
        // ms returns at once. If interrupted, the sleep ends early, the interrupt is logged and
        // the content is still returned.
        if (diff < 1000L) {
            try {
                Thread.sleep(1000L - diff);
            } catch (InterruptedException e) {
                LogX.e("PictureFetcher getQrcodeContent: ", e, false);
            }
        }
        LogX.i("PictureFetcher getQrcodeContent qrcode is: " + qrCodeContent, true);
        return qrCodeContent;
    }
}
