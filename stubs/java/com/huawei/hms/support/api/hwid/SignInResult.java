/*
 * Stand-in for the account sign-in SDK's SignInResult (com.huawei.hms.support.api.hwid): the
 * status of a sign-in, the account on success, and the result Intent that carries the account
 * (what HuaweiId.HuaweiIdApi.getSignInResultFromIntent reads back).
 */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class SignInResult {
    private final Status status;

    private final SignInHuaweiId account;

    private final Intent data;

    SignInResult(Status status, SignInHuaweiId account, Intent data) {
        this.status = status;
        this.account = account;
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return account;
    }

    public Intent getData() {
        return data;
    }
}
