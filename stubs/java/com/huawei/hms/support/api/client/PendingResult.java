/*
 * Stand-in for the account sign-in SDK's PendingResult (com.huawei.hms.support.api.client): the
 * result of a call, handed to the callback that is set on it. The stand-in's calls are local, so
 * the result is there at once and the callback hears of it when it is set.
 */
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
