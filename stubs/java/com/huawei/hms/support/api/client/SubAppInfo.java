/*
 * Stand-in for the account sign-in SDK's SubAppInfo (com.huawei.hms.support.api.client): the
 * sub-app whose open id a sign-in asks for.
 */
package com.huawei.hms.support.api.client;

public class SubAppInfo {
    private final String subAppId;

    public SubAppInfo(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getSubAppID() {
        return subAppId;
    }
}
