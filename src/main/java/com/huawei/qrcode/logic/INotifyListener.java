package com.huawei.qrcode.logic;

/**
 * Tells the scan screen's caller that the user left.
 */
public interface INotifyListener {
    void onNotifyCallBack();
}
