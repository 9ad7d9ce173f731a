/*
 * Stand-in for the service-address SDK's GrsApi (com.huawei.hms.framework.network.grs): answers
 * each (service, key) lookup with an address on this machine, the cloud platform's stand-in server.
 *
 * Setting: the Java system property hag.cloud.url, the server's base address (default
 * http://localhost:18080). Known lookups:
 *   com.huawei.devecostudio.region / hag               base + "/"  (the inquiry API's Retrofit base)
 *   com.huawei.devecostudio.region / agreementservice  base, no trailing "/" (".../agreementservice/user" is appended)
 *   com.huawei.devecostudio.global / alliance          base, no trailing "/" (document pages are appended)
 *   com.huawei.devecostudio.global / consumer          base, no trailing "/" (the privacy statement path is appended)
 * A lookup before grsSdkInit, or of another (service, key), fails through the callback. Answers
 * are kept until forceExpire, so a changed setting shows after the cache has expired.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GrsApi {
    public static final String CLOUD_URL_PROPERTY = "hag.cloud.url";

    public static final String DEFAULT_CLOUD_URL = "http://localhost:18080";

    /**
     * Error code of a lookup made before grsSdkInit.
     */
    public static final int ERROR_NOT_INITIALIZED = -1;

    /**
     * Error code of a lookup of an unknown (service, key).
     */
    public static final int ERROR_UNKNOWN_KEY = -2;

    private static final String REGION = "com.huawei.devecostudio.region";

    private static final String GLOBAL = "com.huawei.devecostudio.global";

    private static final Map<String, String> CACHE = new HashMap<>();

    private static GrsBaseInfo baseInfo;

    public static synchronized int grsSdkInit(Context context, GrsBaseInfo info) {
        baseInfo = info;
        return 0;
    }

    public static synchronized boolean forceExpire() {
        CACHE.clear();
        return true;
    }

    public static void ayncGetGrsUrl(String service, String key, IQueryUrlCallBack callBack) {
        int error = 0;
        String url = null;
        synchronized (GrsApi.class) {
            if (baseInfo == null) {
                error = ERROR_NOT_INITIALIZED;
            } else {
                String cacheKey = service + "/" + key;
                url = CACHE.get(cacheKey);
                if (url == null) {
                    url = resolve(service, key);
                    if (url != null) {
                        CACHE.put(cacheKey, url);
                    }
                }
                if (url == null) {
                    error = ERROR_UNKNOWN_KEY;
                }
            }
        }
        if (callBack == null) {
            return;
        }
        if (error != 0) {
            callBack.onCallBackFail(error);
        } else {
            callBack.onCallBackSuccess(url);
        }
    }

    private static String resolve(String service, String key) {
        String base = System.getProperty(CLOUD_URL_PROPERTY, DEFAULT_CLOUD_URL);
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (REGION.equals(service) && "hag".equals(key)) {
            return base + "/";
        }
        if ((REGION.equals(service) && "agreementservice".equals(key))
            || (GLOBAL.equals(service) && ("alliance".equals(key) || "consumer".equals(key)))) {
            return base;
        }
        return null;
    }
}
