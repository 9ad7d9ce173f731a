package com.huawei.qrcode.logic;

/**
 * Outcome of QrcodeUrlHelper.processSqrcodeResult for the scan screen.
 */
public interface IHandlerResultListener {
    /**
     * The result was handled (contact card or vendor app).
     */
    void onHandlerSuccess();

    /**
     * @param type result code (4001, 4002, 4003, 4007)
     */
    void onHandlerFail(int type);
}
