package com.huawei.qrcode.logic;

/**
 * Listener registered in EventDispatchManager under a callback id.
 */
public interface IEventListener {
    /**
     * @param type result code
     * @param msg scanned text or payload
     */
    void onEventCallBack(int type, String msg);

    /**
     * @param data the QrcodeAppInfo of the target app
     */
    void onEventNotify(Object data);
}
