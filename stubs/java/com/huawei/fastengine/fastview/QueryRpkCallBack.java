/*
 * Stand-in for the quick-app card engine's QueryRpkCallBack (com.huawei.fastengine.fastview): the
 * answer of a quick-app lookup.
 */
package com.huawei.fastengine.fastview;

public interface QueryRpkCallBack {
    void onSuccess(String result);

    void onFail(int retCode, String resultDesc);

    void onHttpError(int errorCode, Exception exception);
}
