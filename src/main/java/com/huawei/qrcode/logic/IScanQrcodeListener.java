package com.huawei.qrcode.logic;

import android.content.Intent;

/**
 * Result of a scan or of an analysed code, given to the caller of ScanQrcodeManger.
 */
public interface IScanQrcodeListener {
    /**
     * The code was not handled here; errorCode tells why (4001 not a vendor code, 4002
     * unsupported, 4003 empty, 4006 back, 4007 bad format, 4008 multi-window, 303, -303, -304).
     *
     * @param errorCode error code
     * @param scanResult scanned text
     * @param externalValue external value of the call
     */
    void onScanFailCallBack(int errorCode, String scanResult, String externalValue);

    /**
     * The code was handled here (contact card or vendor app).
     *
     * @param externalValue external value of the call
     */
    void onScanSuccessCallBack(String externalValue);

    /**
     * An analysed code resolved to an intent for its target app.
     *
     * @param intent intent of the target app
     */
    void onAnalyzeSuccessCallBack(Intent intent);
}
