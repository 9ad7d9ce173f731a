/*
 * Stand-in for the account sign-in SDK's HuaweiId (com.huawei.hms.support.api.hwid): the sign-in
 * API, its base scope, and HuaweiIdApi, which signs in on a connected client and reads a sign-in
 * result Intent back. Signing in hands back the one local account of LocalAccount (settings
 * hag.account.*), with the fields the client's options ask for; a client with a SubAppInfo gets
 * the open id derived for that sub-app.
 */
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;

public final class HuaweiId {
    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<>("HuaweiID.API");

    public static final Scope HUAEWEIID_BASE_SCOPE = new Scope("account.base.profile");

    private HuaweiId() {
    }

    public static final class HuaweiIdApi {
        private HuaweiIdApi() {
        }

        public static PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
            HuaweiIdSignInOptions options = client == null ? null : client.getApiOptions(SIGN_IN_API);
            if (options == null || !client.isConnected()) {
                return new PendingResult<>(new SignInResult(new Status(Status.SIGN_IN_FAILED), null, null));
            }
            String subAppId = client.getSubAppInfo() == null ? null : client.getSubAppInfo().getSubAppID();
            SignInHuaweiId account = LocalAccount.signIn(options, activity.getPackageName(), subAppId);
            return new PendingResult<>(new SignInResult(new Status(Status.SUCCESS), account,
                LocalAccount.toIntent(account)));
        }

        public static SignInResult getSignInResultFromIntent(Intent data) {
            SignInHuaweiId account = LocalAccount.fromIntent(data);
            if (account == null) {
                return new SignInResult(new Status(Status.SIGN_IN_FAILED), null, data);
            }
            return new SignInResult(new Status(Status.SUCCESS), account, data);
        }
    }
}
