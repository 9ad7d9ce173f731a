/*
 * Carries the outcome of an account-binding attempt as an int code and a response held as a plain
 * Object, both public and also reachable through getters and setters.
 */
package com.huawei.hag.assistant.bean.accountlink;

/**
 * 账户绑定响应类<br>
 *
 */
public class AccountBindResult {

    /**
     * 网络未连接
     */
    public static final int NETWORK_DISCONNECTED = 1;

    /**
     * UID为空
     */
    public static final int UID_IS_EMPTY = 2;

    /**
     * 请求网络抛出异常
     */
    public static final int REQUEST_EXCEPTION = 3;

    /**
     * Nothing checks that code is one of the three constants above, and an unset code reads as 0.
     */
    public int code;

    public Object rsp;

    public int getCode() {
        return code;
    }

    public Object getRsp() {
        return rsp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRsp(Object rsp) {
        this.rsp = rsp;
    }

}
