/*
 * Stand-in for the account sign-in SDK's SignInHuaweiId (com.huawei.hms.support.api.hwid): the
 * signed-in account. A field the sign-in options did not ask for is null.
 */
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String uid;

    private final String openId;

    private final String accessToken;

    private final String displayName;

    private final String photoUrl;

    SignInHuaweiId(String uid, String openId, String accessToken, String displayName, String photoUrl) {
        this.uid = uid;
        this.openId = openId;
        this.accessToken = accessToken;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
