package com.huawei.qrcode;

/**
 * Who started the scan screen.
 */
enum IntentSource {
    NATIVE_APP_INTENT,
    ZXING_LINK,
    NONE
}
