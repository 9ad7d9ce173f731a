/*
 * Reports a failed HuaweiApiClient connection. It logs the error code and, when showError is set,
 * shows a toast naming the likely cause. If a callback is set, it then passes the raw connection
 * error code to it with no account.
 */
package com.huawei.hag.assistant.account;

import android.content.Context;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.MainThreadExecutor;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;

import app.util.ToastUtil;

/**
 * HuaweiApiClient连接失败回调
 */
public class HmsConnectionFailedListener implements HuaweiApiClient.OnConnectionFailedListener {
    private Context context;
    private HmsAccountLogic.LoginCallback callback;
    private boolean showError;

    /**
     * 构造函数
     */
    public HmsConnectionFailedListener(Context context, HmsAccountLogic.LoginCallback signInCallback,
                                       boolean showError) {
        this.context = context;
        this.callback = signInCallback;
        this.showError = showError;
    }

    /**
     * onConnectionFailed
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.error("HmsConnectionFailed", "hms connect fail,errorcode：" + result.getErrorCode());
        if (showError) {
            // The default text has the numeric code formatted into it. Codes 2, 1, 9 and 3 replace
            // it with fixed resource strings. For example, code 9 gives hms_install_required,
            // while code 7 keeps the unknown-error text with 7 in it.
            String desc = context.getString(R.string.hms_unknown_error, result.getErrorCode());
            switch (result.getErrorCode()) {
                case 2:
                    desc = context.getString(R.string.hms_update_required);
                    break;
                case 1:
                case 9:
                    desc = context.getString(R.string.hms_install_required);
                    break;
                case 3:
                    desc = context.getString(R.string.hms_enable_required);
                    break;
                default:
                    break;
            }
            // desc is reassigned in the switch, so it is not effectively final. This final copy is
            // what the anonymous Runnable can capture.
            String errorMessage = desc;
            // The toast is posted through MainThreadExecutor rather than shown directly from this
            // callback.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(errorMessage);
                }
            });
        }
        if (callback != null) {
            // The connection error code is sent through the same returnCode parameter that
            // HmsResultCallback fills with 0, 2, 3 or 4.
            callback.onLoginResult(result.getErrorCode(), null);
        }
    }
}
