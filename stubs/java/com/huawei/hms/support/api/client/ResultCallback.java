/*
 * Stand-in for the account sign-in SDK's ResultCallback (com.huawei.hms.support.api.client):
 * receives the result of a PendingResult.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
