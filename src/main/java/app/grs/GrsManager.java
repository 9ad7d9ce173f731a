/*
 * Looks up four service base URLs through GrsApi and stores each one in the shared AgreementConfig
 * instance. init must run before any lookup: it configures the SDK and calls forceExpire under
 * LOCK, so concurrent callers set up the SDK only once. updateService runs on a worker thread and
 * sends four asynchronous queries when more than a day has passed since the last successful one.
 * Each success callback matches its service and key pair to one setter and records the time, while
 * LOCK guards that timestamp.
 */
package app.grs;

import android.content.Context;

import app.util.AgreementConfig;
import app.util.HagLogger;
import app.util.ResultCallback;
import app.util.ThreadUtil;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack;

/**
 * for Grs url management
 */
public class GrsManager {
    /**
     * Monitor shared by init and the lastUpdateTime accessors; init holds it for the whole setup,
     * so a second caller waits and then sees inited as true.
     */
    public static final Object LOCK = new Object();
    /**
     * Epoch milliseconds of the latest successful lookup; it stays 0 until one succeeds, so the
     * first updateService call always passes the one-day check.
     */
    public static long lastUpdateTime = 0;
    public static boolean inited = false;

    public static void init(Context context) {
        synchronized (LOCK) {
            HagLogger.logInfo("GrsManager", "[init] isGrsInited : " + inited);
            if (inited) {
                return;
            }

            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setAppName("devecostudio");
            grsBaseInfo.setIssueCountry("CN");
            GrsApi.grsSdkInit(context, grsBaseInfo);
            expireGrsCache();
            // Set only after the SDK calls return, so if one of them throws, inited stays false
            // and a later init tries again.
            inited = true;
        }
    }

    /**
     * 过期 grs 缓存
     */
    public static boolean expireGrsCache() {
        return GrsApi.forceExpire();
    }

    /**
     * 服务信息更新
     */
    public static void updateService(final ResultCallback results) {
        HagLogger.logInfo("GrsManager", " in updateService ");
        // The check and the queries run on a ThreadUtil worker, so this method returns at once and
        // any callback comes later.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                HagLogger.logInfo("GrsManager", "[updateService] current time : " + currentTime);
                // Example: with lastUpdateTime 0 the difference far exceeds 86,400,000 ms, so all
                // four queries go out; a success one hour earlier gives 3,600,000 and nothing is
                // sent or called back. Math.abs makes a clock moved back by over a day also
                // refresh.
                if (Math.abs(currentTime - getLastUpdateTimeSafe()) > 24 * 60 * 60 * 1000) {

                    queryGrsUrl("com.huawei.devecostudio.region", "hag", results);
                    queryGrsUrl("com.huawei.devecostudio.global", "alliance", results);
                    queryGrsUrl("com.huawei.devecostudio.global", "consumer", results);
                    queryGrsUrl("com.huawei.devecostudio.region", "agreementservice", results);
                }
            }
        });

    }

    /**
     * resultCallback, if not null, gets onResult after a success and onFinish after a failure.
     */
    public static void queryGrsUrl(final String service, final String key, final ResultCallback resultCallback) {
        HagLogger.logInfo("GrsManager", "service" + service + "key" + key);
        final AgreementConfig agreementConfig = AgreementConfig.getInstance();
        GrsApi.ayncGetGrsUrl(service, key, new IQueryUrlCallBack() {
            @Override
            public void onCallBackSuccess(String grsUrl) {
                // onResult runs before AgreementConfig is updated, so a listener that reads the
                // config here still sees the old URL.
                if (resultCallback != null) {
                    resultCallback.onResult(service, key);
                }
                HagLogger.logInfo("GrsManager", "syncUpdateHagOrDeveloperService success.");
                // update hag url
                if (checkHagService(service, key)) {
                    agreementConfig.setHagUrl(grsUrl);
                }

                // update alliance url
                if (checkAllianceService(service, key)) {
                    notifyAllianceListener(grsUrl, agreementConfig);
                }

                // update agreement
                if (checkAgreementService(service, key)) {
                    agreementConfig.setBaseUrl(grsUrl);
                }
                // update consumer
                if (checkConsumerService(service, key)) {
                    notifyConsumerListener(grsUrl, agreementConfig);
                }

                // Stamped after any success, so a single successful query is enough to hold off
                // the next refresh for a day.
                updateLastTime(System.currentTimeMillis());
            }

            @Override
            public void onCallBackFail(int errorCode) {
                // No URL is stored and the time is left unchanged, so the next updateService
                // retries unless another query succeeded.
                HagLogger.logInfo("GrsManager", " syncUpdateHagOrDeveloperService fail" + errorCode);
                if (resultCallback != null) {
                    resultCallback.onFinish();
                }
            }
        });
    }

    public static long getLastUpdateTimeSafe() {
        return getLastUpdateTime();
    }

    public static long getLastUpdateTime() {
        synchronized (LOCK) {
            return lastUpdateTime;
        }
    }

    public static void setLastUpdateTime(long currentTime) {
        synchronized (LOCK) {
            lastUpdateTime = currentTime;
        }
    }

    public static void updateLastTime(long currentTime) {
        setLastUpdateTime(currentTime);
    }

    public static void updateConsumerUrl(String baseUrl, AgreementConfig agreementConfig) {
        agreementConfig.setConsumerUrl(baseUrl);
    }

    // 1.update HAG agreement check service
    public static boolean checkAgreementService(String serviceName, String urlKey) {
        return isAgreementService(serviceName, urlKey);
    }

    // 2.update alliance sdk url
    public static boolean checkAllianceService(String serviceName, String urlKey) {
        return isAllianceService(serviceName, urlKey);
    }

    // 3.update consumer develop url
    public static boolean checkConsumerService(String serviceName, String urlKey) {
        return isConsumerService(serviceName, urlKey);
    }

    public static void updateAllianceUrl(String baseUrl, AgreementConfig agreementConfig) {
        agreementConfig.setAllianceUrl(baseUrl);
    }

    public static void notifyConsumerListener(String baseUrl, AgreementConfig agreementConfig) {
        updateConsumerUrl(baseUrl, agreementConfig);
    }

    public static void notifyAllianceListener(String baseUrl, AgreementConfig agreementConfig) {
        updateAllianceUrl(baseUrl, agreementConfig);
    }

    public static boolean checkHagService(String serviceName, String keyName) {
        return isHagService(serviceName, keyName);
    }

    public static boolean isHagService(String serviceName, String keyName) {
        // With the constant on the left, a null argument returns false instead of throwing.
        return "com.huawei.devecostudio.region".equals(serviceName) && "hag".equals(keyName);
    }

    public static boolean isConsumerService(String serviceName, String keyName) {
        return "com.huawei.devecostudio.global".equals(serviceName) && "consumer".equals(keyName);
    }

    public static boolean isAllianceService(String serviceName, String keyName) {
        return "com.huawei.devecostudio.global".equals(serviceName) && "alliance".equals(keyName);
    }

    public static boolean isAgreementService(String serviceName, String keyName) {
        return "com.huawei.devecostudio.region".equals(serviceName) && "agreementservice".equals(keyName);
    }
}
