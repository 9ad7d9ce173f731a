package com.huawei.hag.assistant.bean.req;

/**
 * Debug option of a request to the ability cloud: the token of the scanned QR code, which selects
 * the ability under test.
 */
public class DebugOption {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "DebugOption{" + "token='" + token + '\'' + '}';
    }
}
