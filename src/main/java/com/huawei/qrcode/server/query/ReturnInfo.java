package com.huawei.qrcode.server.query;

/**
 * Outcome of an HttpConnTask: a code (4 success, -1 no network, -2 request failed, -3 bad url)
 * and, on success, the body.
 */
public class ReturnInfo {
    private int code;

    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
