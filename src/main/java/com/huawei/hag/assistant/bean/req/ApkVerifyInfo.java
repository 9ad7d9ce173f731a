package com.huawei.hag.assistant.bean.req;

/**
 * Security check data of the client apk in TerminalInfo: the fingerprint of its signing
 * certificate.
 */
public class ApkVerifyInfo {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
