package com.huawei.hag.assistant.account;

import android.app.Activity;

import com.huawei.hag.assistant.util.Logger;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * 华为帐号管理
 */
public class HmsAccountLogic {
    /**
     * Singleton holding the Activity from the first getInstance call. Every later caller gets that
     * same Activity, whatever Activity it passes in.
     */
    private static HmsAccountLogic instance;
    private Activity activity;

    private HmsAccountLogic(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取帐号管理单例
     *
     * @return HmsAccountLogic
     */
    public static synchronized HmsAccountLogic getInstance(Activity activity) {
        // Only the first call builds the instance, so the activity argument of later calls is
        // ignored.
        if (instance == null) {
            instance = new HmsAccountLogic(activity);
        }
        return instance;
    }

    /**
     * 开始获取accessToken
     *
     * @param callback 获取成功或失败的回调通知
     */
    public void signIn(boolean error, SignInCallback callback) {
        // Request code 0 is used if the authorization screen has to be started.
        signInWithResultCode(error, callback, 0);
    }

    /**
     * 开始获取accessToken
     *
     * @param callback 获取成功或失败的回调通知
     */
    public void signInWithResultCode(boolean error, SignInCallback callback, int resultCode) {
        //获取帐号重新设置scope，只用于获取token和用户id信息
        final HuaweiIdSignInOptions options =
                new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                        .requestAccessToken()
                        .requestUid()
                        .build();
        if (options == null) {
            Logger.warn("HmsAccountLogic", "HuaweiIdSignInOptions is null");
            if (callback != null) {
                callback.onHmsAt(1, null);
            }
            return;
        }
        // A new client is built on every call. The failed listener reports connection errors to
        // the callback, and the error flag decides whether a toast is shown.
        HuaweiApiClient client = new HuaweiApiClient.Builder(activity).addApi(HuaweiId.SIGN_IN_API, options)
                .addOnConnectionFailedListener(new HmsConnectionFailedListener(
                        activity, callback, error)).build();
        // Callbacks are attached before connect so that onConnected can start sign-in. resultCode
        // is passed on as the request code for the authorization screen.
        client.setConnectionCallbacks(new HmsConnectionCallback(activity, error, callback, client, resultCode));
        // If the client is not connected, sign-in starts later in
        // HmsConnectionCallback.onConnected. If it is already connected, sign-in starts right
        // away.
        if (!client.isConnected()) {
            Logger.info("HmsAccountLogic", "connect client:20701304");
            client.connect(activity);
        } else {
            HuaweiId.HuaweiIdApi.signIn(activity, client)
                    .setResultCallback(new HmsResultCallback(activity, error, callback, resultCode));
        }
    }

    /**
     * 使用子应用ID登录，获取openId
     *
     * @param callback 获取成功或失败的回调通知
     */
    public void signInWithSubAppId(String appId, boolean error, SignInCallback callback,
                                                                  int resultCode) {
        //获取帐号重新设置scope,用于登录
        final HuaweiIdSignInOptions options =
                new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                .requestOpenId()
                .build();
        HuaweiApiClient client = new HuaweiApiClient.Builder(activity).addApi(HuaweiId.SIGN_IN_API, options)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addScope(new Scope("https://www.huawei.com/default/scopes"))
                .addOnConnectionFailedListener(new HmsConnectionFailedListener(
                        activity, callback, error)).build();
        // The sub app id is set before connect, so the sign-in runs under that appId.
        client.setSubAppInfo(new SubAppInfo(appId));
        client.setConnectionCallbacks(new HmsConnectionCallback(activity, error, callback, client, resultCode));
        if (!client.isConnected()) {
            Logger.info("HmsAccountLogic", "connect client:20701304");
            client.connect(activity);
        } else {
            HuaweiId.HuaweiIdApi.signIn(activity, client)
                    .setResultCallback(new HmsResultCallback(activity, error, callback, resultCode));
        }
    }

    /**
     * 登录回调通知
     */
    public interface SignInCallback {
        /**
         * 登录结果回调
         *
         * @param returnCode      结果码
         * @param signInHuaweiId 华为帐号信息
         */
        void onHmsAt(int returnCode, SignInHuaweiId signInHuaweiId);
    }
}
