/*
 * Turns a Huawei ID sign-in result into a LoginCallback outcome. It sends 0 with the account on
 * success and 3 for status 2005. It sends 2 when status 2002 with resolvable set has no intent,
 * and 4 for a null result, a missing account or any other status. For status 2002 with resolvable
 * set and an intent present, it starts the authorization screen instead. That result comes back
 * later through onActivityResult, where HmsAccountLogic.parseLoginResult decodes it.
 */
package com.huawei.hag.assistant.account;

import android.content.Intent;

import com.huawei.hag.assistant.util.Logger;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;

/**
 * HuaweiApiClient获取返回结果
 */
public class HmsResultCallback implements ResultCallback {
    private HmsAccountLogic.LoginCallback callback;
    private HmsAccountLogic logic;
    private boolean resolvable;
    private int requestCode;

    /**
     * 构造函数
     */
    public HmsResultCallback(HmsAccountLogic logic, boolean resolvable, HmsAccountLogic.LoginCallback signInCallback,
                             int requestCode) {
        this.callback = signInCallback;
        this.logic = logic;
        this.resolvable = resolvable;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(Object object) {
        // ResultCallback hands over a plain Object. Anything other than a SignInResult throws
        // ClassCastException before any callback fires.
        SignInResult signInResult = (SignInResult) object;
        handleSignInResult(signInResult);
    }

    /**
     * 处理结果回调
     *
     * @param result 返回结果
     */
    public void handleSignInResult(SignInResult result) {
        // With no callback nothing can be reported, so even the authorization screen is not
        // started.
        if (callback == null) {
            Logger.warn("HmsResultCallback", "the callback is null!");
            return;
        }
        if (result == null) {
            callback.onLoginResult(4, null);
            return;
        }
        // The status code is read before isSuccess so that it is logged for every non-null result.
        int statusCode = result.getStatus().getStatusCode();
        Logger.info("HmsResultCallback", "the status code is:" + statusCode);
        if (result.isSuccess()) {
            // Get signin account information.
            SignInHuaweiId signInHuaweiId = result.getSignInHuaweiId();
            if (signInHuaweiId != null) {
                callback.onLoginResult(0, signInHuaweiId);
            } else {
                callback.onLoginResult(4, null);
            }
        } else if (statusCode == 2002 && resolvable) {
            // Get the intent that starts the authorization screen, and display the screen for user authorization.
            Intent intent = result.getData();
            // When the screen is started, no callback is made here. The outcome comes back through
            // the starting fragment's or activity's onActivityResult with requestCode.
            if (intent != null) {
                Logger.info("HmsResultCallback", "start auth activity");
                // Example: status 2002, resolvable true and a non-null intent start the screen
                // with requestCode. That is 3000 when started from login(error, callback) and 0
                // when started from signIn.
                logic.startActivityForResult(intent, requestCode);
            } else {
                callback.onLoginResult(2, null);
            }
        } else if (statusCode == 2005) {
            callback.onLoginResult(3, null);
        } else {
            callback.onLoginResult(4, null);
        }
    }
}
