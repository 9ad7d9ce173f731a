package com.huawei.qrcode.logic;

/**
 * App information found for a vendor code.
 */
public interface IAppInfoCallBack {
    /**
     * @param object the QrcodeAppInfo found
     */
    void onAppInfoSuccess(Object object);

    /**
     * @param errorCode 4002, -303 or -304
     */
    void onAppInfoFail(int errorCode);
}
