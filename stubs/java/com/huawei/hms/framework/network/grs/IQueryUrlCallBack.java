/*
 * Stand-in for the service-address SDK's IQueryUrlCallBack (com.huawei.hms.framework.network.grs):
 * the answer to one (service, key) lookup.
 */
package com.huawei.hms.framework.network.grs;

public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int errorCode);
}
