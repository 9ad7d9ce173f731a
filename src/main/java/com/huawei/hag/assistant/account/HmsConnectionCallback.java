/*
 * Connects the HuaweiApiClient connection result to the sign-in step. Once the client built by
 * HmsAccountLogic connects, it starts the Huawei ID sign-in and passes the same flag,
 * LoginCallback and request code to a new HmsResultCallback. A suspended connection is only
 * logged.
 */
package com.huawei.hag.assistant.account;

import com.huawei.hag.assistant.util.Logger;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.hwid.HuaweiId;

/**
 * HuaweiApiClient连接回调
 */
public class HmsConnectionCallback implements HuaweiApiClient.ConnectionCallbacks {
    private HmsAccountLogic.LoginCallback callback;
    private HuaweiApiClient client;
    private HmsAccountLogic logic;
    private boolean resolvable;
    private int requestCode;

    /**
     * 构造回调函数
     */
    public HmsConnectionCallback(HmsAccountLogic logic, boolean resolvable, HmsAccountLogic.LoginCallback signInCallback,
                                 HuaweiApiClient client, int requestCode) {
        this.callback = signInCallback;
        this.client = client;
        this.logic = logic;
        this.resolvable = resolvable;
        this.requestCode = requestCode;
    }

    /**
     * onConnected
     */
    @Override
    public void onConnected() {
        Logger.debug("HmsConnectionCallback", "onConnected");
        // The activity is read from logic.getActivity() at connect time. With a fragment, that is
        // whichever activity the fragment is attached to at that moment.
        HuaweiId.HuaweiIdApi.signIn(logic.getActivity(), client)
                .setResultCallback(new HmsResultCallback(logic, resolvable, callback, requestCode));
    }

    /**
     * onConnectionSuspended
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // There is no retry and no LoginCallback call here, so a suspension gives the caller no
        // result.
        Logger.debug("HmsConnectionCallback", "onConnectionSuspended");
    }
}
