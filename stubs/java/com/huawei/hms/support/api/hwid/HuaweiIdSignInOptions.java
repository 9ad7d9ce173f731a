/*
 * Stand-in for the account sign-in SDK's HuaweiIdSignInOptions (com.huawei.hms.support.api.hwid):
 * which of the account's fields a sign-in hands back. The profile (name, photo) always comes; the
 * uid, open id and access token only when asked for.
 */
package com.huawei.hms.support.api.hwid;

public class HuaweiIdSignInOptions {
    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions(false, false, false);

    final boolean uid;

    final boolean openId;

    final boolean accessToken;

    private HuaweiIdSignInOptions(boolean uid, boolean openId, boolean accessToken) {
        this.uid = uid;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public static class Builder {
        private boolean uid;

        private boolean openId;

        private boolean accessToken;

        public Builder(HuaweiIdSignInOptions base) {
            uid = base.uid;
            openId = base.openId;
            accessToken = base.accessToken;
        }

        public Builder requestUid() {
            uid = true;
            return this;
        }

        public Builder requestOpenId() {
            openId = true;
            return this;
        }

        public Builder requestAccessToken() {
            accessToken = true;
            return this;
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions(uid, openId, accessToken);
        }
    }
}
