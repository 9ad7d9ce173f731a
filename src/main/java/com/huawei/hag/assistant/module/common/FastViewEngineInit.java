/*
 * Initializes the fast view SDK and keeps the outcome in a static flag shared by all instances.
 * initFastSdk needs an Activity context and an installed engine. Without an Activity it only logs;
 * without the engine it also shows a guide dialog. The SDK reports back through SdkInitCallback,
 * which sets the flag and passes it to the listener set beforehand.
 */
package com.huawei.hag.assistant.module.common;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.download.utils.PackageUtils;
import com.huawei.hag.assistant.util.DialogUtil;
import com.huawei.hag.assistant.util.Logger;

public class FastViewEngineInit {
    private static final String TAG = "FastViewEngineInit";
    /**
     * Static, so every instance and isInitSuccess() see the same result; it stays false until the
     * SDK reports code 0.
     */
    private static boolean isInitSuccess = false;
    private Context mContext;
    private FastSdkInitResultListener mFastSdkInitResultListener;

    public FastViewEngineInit(@NonNull Context context) {
        mContext = context;
    }

    public void setFastSdkInitResultListener(FastSdkInitResultListener fastSdkInitRes) {
        mFastSdkInitResultListener = fastSdkInitRes;
    }

    public void initFastSdk() {
        // The Activity is needed to reach its Application, which is what the SDK is initialized
        // with.
        if (!(mContext instanceof Activity)) {
            Logger.warn(TAG, "the context is not activity!");
            return;
        }
        if (!PackageUtils.isEngineInstalled(mContext)) {
            Logger.warn(TAG, "the fast app engine has not installed");
            DialogUtil.showFastEngineGuideDialog(mContext);
            return;
        }
        // When the flag is already true nothing runs and the listener is not called, just as on
        // the two early returns above.
        if (!isInitSuccess) {
            Logger.info(TAG, "start to init the fast sdk...");
            FastSDKEngine.initialize(((Activity) mContext).getApplication(), new SdkInitCallback());
        }
    }

    public static boolean isInitSuccess() {
        return isInitSuccess;
    }

    public interface FastSdkInitResultListener {
        void onResult(boolean isSuccess);
    }

    class SdkInitCallback implements FastSDKEngine.IInitCallback {
        @Override
        public void initRes(int initCode) {
            // Only code 0 counts as success; -1 and every other code mark failure and differ only
            // in the log message.
            switch (initCode) {
                case -1:
                    isInitSuccess = false;
                    Logger.error(TAG, "fastSDK init fail!");
                    break;
                case 0:
                    isInitSuccess = true;
                    Logger.info(TAG, "fastSDK init successful!");
                    break;
                default:
                    isInitSuccess = false;
                    Logger.error(TAG, "fastSDK init fail and the fail code is:" + initCode);
                    break;
            }
            // A listener set after initFastSdk misses this result.
            if (mFastSdkInitResultListener != null) {
                mFastSdkInitResultListener.onResult(isInitSuccess);
            }
        }
    }
}
