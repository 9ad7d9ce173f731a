package inquiry.service;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.util.DialogUtil;
import app.util.HagLogger;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.download.utils.PackageUtils;

/**
 * fast view engine init
 *
 */
public class FastViewEngineInit {
    /**
     * Static, so one result is shared by every instance; isInitialized and isSdkReady read the
     * same flag.
     */
    public static boolean initialized = false;

    public Context context;

    public InitListener listener;

    public FastViewEngineInit(@NonNull Context context) {
        this.context = context;
    }

    private static void setInitialized(boolean initialized) {
        FastViewEngineInit.initialized = initialized;
    }

    /**
     * isInitialized
     *
     * @return true or false
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * isSdkReady
     *
     * @return true or false
     */
    public static boolean isSdkReady() {
        return initialized;
    }

    /**
     * setListener
     *
     * @param listener initListener
     */
    public void setListener(InitListener listener) {
        this.listener = listener;
    }

    /**
     * init
     */
    public void init() {
        // The application is taken from the Activity, so any other context type aborts and the
        // listener hears a failure.
        if (!(context instanceof Activity)) {
            HagLogger.logWarn("FastViewEngineInit", "the context is not activity!");
            answer(false);
            return;
        }
        if (!PackageUtils.isEngineInstalled(context)) {
            HagLogger.logWarn("FastViewEngineInit", "the fast app engine has not installed");
            // With the engine missing the user gets the guide dialog and the listener a failure.
            DialogUtil.showFastEngineGuideDialog(context);
            answer(false);
            return;
        }
        // Once initialized, later calls only report the success again.
        if (!initialized) {
            HagLogger.logInfo("FastViewEngineInit", "start to init the fast sdk...");
            FastSDKEngine.initialize(((Activity) context).getApplication(), new InitCallback());
        } else {
            answer(true);
        }
    }

    private void answer(boolean initResult) {
        if (listener != null) {
            listener.onInitResult(initResult);
        }
    }

    /**
     * InitListener
     */
    public interface InitListener {
        void onInitResult(boolean initResult);
    }

    /**
     * Inner class so it can reach listener, which is read when the result arrives and may be set
     * after init.
     */
    public class InitCallback implements FastSDKEngine.IInitCallback {
        @Override
        public void initRes(int res) {
            switch (res) {
                case 0:
                    setInitialized(true);
                    HagLogger.logInfo("FastViewEngineInit", "fastSDK init successful!");
                    break;
                case -1:
                    setInitialized(false);
                    HagLogger.logError("FastViewEngineInit", "fastSDK init fail!");
                    break;
                // Any code other than 0 clears the flag; -1 differs only in its log message.
                default:
                    setInitialized(false);
                    HagLogger.logError("FastViewEngineInit", "fastSDK init fail and the fail code is:" + res);
                    break;
            }
            // Reports the flag after it was updated above, so the listener sees the new state.
            answer(FastViewEngineInit.isInitialized());
        }
    }
}
