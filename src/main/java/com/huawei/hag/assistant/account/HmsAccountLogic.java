package com.huawei.hag.assistant.account;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huawei.hag.assistant.util.Logger;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;

/**
 * 华为帐号管理
 */
public class HmsAccountLogic {
    /**
     * Request code of the authorization screen that login(boolean, LoginCallback) may start.
     */
    public static final int LOGIN_REQUEST_CODE = 3000;

    /**
     * Singleton holding the Activity from the latest getInstance call. Every call replaces the held
     * Activity with the one it passes in.
     */
    private static HmsAccountLogic instance;
    private Activity activity;

    /**
     * Set when the logic belongs to a Fragment: the sign-in then runs on the fragment's activity,
     * and the authorization screen is started from the fragment, so its result comes back to the
     * fragment's onActivityResult.
     */
    private Fragment fragment;

    private HmsAccountLogic(Activity activity) {
        this.activity = activity;
    }

    /**
     * 构造Fragment的帐号管理
     *
     * @param fragment the fragment that starts the sign-in and gets the authorization result
     */
    public HmsAccountLogic(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取帐号管理单例
     *
     * @return HmsAccountLogic
     */
    public static synchronized HmsAccountLogic getInstance(Activity activity) {
        // Only the first call builds the instance; later calls replace the held activity.
        if (instance == null) {
            instance = new HmsAccountLogic(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * 开始获取accessToken
     *
     * @param callback 获取成功或失败的回调通知
     */
    public void signIn(boolean error, LoginCallback callback) {
        // Request code 0 is used if the authorization screen has to be started.
        login(error, callback, 0);
    }

    /**
     * 开始获取accessToken，授权界面的结果以LOGIN_REQUEST_CODE返回
     *
     * @param callback 获取成功或失败的回调通知
     */
    public void login(boolean error, LoginCallback callback) {
        login(error, callback, LOGIN_REQUEST_CODE);
    }

    /**
     * 开始获取accessToken
     *
     * @param callback 获取成功或失败的回调通知
     */
    public void login(boolean error, LoginCallback callback, int resultCode) {
        Activity activity = getActivity();
        //获取帐号重新设置scope，只用于获取token和用户id信息
        final HuaweiIdSignInOptions options =
                new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                        .requestAccessToken()
                        .requestUid()
                        .build();
        if (options == null) {
            Logger.warn("HmsAccountLogic", "HuaweiIdSignInOptions is null");
            if (callback != null) {
                callback.onLoginResult(1, null);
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
        client.setConnectionCallbacks(new HmsConnectionCallback(this, error, callback, client, resultCode));
        // If the client is not connected, sign-in starts later in
        // HmsConnectionCallback.onConnected. If it is already connected, sign-in starts right
        // away.
        if (!client.isConnected()) {
            Logger.info("HmsAccountLogic", "connect client:20701304");
            client.connect(activity);
        } else {
            HuaweiId.HuaweiIdApi.signIn(activity, client)
                    .setResultCallback(new HmsResultCallback(this, error, callback, resultCode));
        }
    }

    /**
     * 使用子应用ID登录，获取openId
     *
     * @param callback 获取成功或失败的回调通知
     */
    public void getOpenIdByAppId(String appId, boolean error, LoginCallback callback,
                                                                  int resultCode) {
        Activity activity = getActivity();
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
        client.setConnectionCallbacks(new HmsConnectionCallback(this, error, callback, client, resultCode));
        if (!client.isConnected()) {
            Logger.info("HmsAccountLogic", "connect client:20701304");
            client.connect(activity);
        } else {
            HuaweiId.HuaweiIdApi.signIn(activity, client)
                    .setResultCallback(new HmsResultCallback(this, error, callback, resultCode));
        }
    }

    /**
     * The activity the sign-in runs on: the fragment's activity, or the one given to getInstance.
     *
     * @return the activity
     */
    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /**
     * 启动授权界面，结果以requestCode返回给发起登录的Fragment或Activity
     *
     * @param intent      授权界面
     * @param requestCode 请求码
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 解析授权界面返回的登录结果
     *
     * @param data 授权界面返回的数据
     * @return 华为帐号信息，登录失败时为null
     */
    public static SignInHuaweiId parseLoginResult(Intent data) {
        SignInResult result = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
        if (result == null || !result.isSuccess()) {
            Logger.warn("HmsAccountLogic", "the login result is not success");
            return null;
        }
        return result.getSignInHuaweiId();
    }

    /**
     * 登录回调通知
     */
    public interface LoginCallback {
        /**
         * 登录结果回调
         *
         * @param returnCode      结果码
         * @param signInHuaweiId 华为帐号信息
         */
        void onLoginResult(int returnCode, SignInHuaweiId signInHuaweiId);
    }
}
