/*
 * Works out the device's home country code. It reads the ro.product.locale.region system property
 * through reflection, then falls back to ro.product.locale, and finally to the default Locale. An
 * empty string is returned when none of these gives a value.
 */
package com.huawei.fastengine.fastview.download.protocol.agreement;

import android.text.TextUtils;

import com.huawei.fastengine.fastview.download.utils.RefectUtils;
import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import java.util.Locale;

public class FetchAgreementHelper {
    /**
     * china home country
     */
    public static final String COUNTRY_CHINA = "CN";

    private static final String TAG = "FetchAgreementHelper";

    /**
     * 获取HOME COUNTRY
     *
     * @return HOME COUNTRY String
     */
    public static String getHomeCountryFromRom() {
        // Starts empty, so if the reflection calls throw, the Locale fallback below still runs. A
        // null returned by the call also counts as empty for TextUtils.isEmpty.
        String region = "";
        try {
            region = (String) RefectUtils.invokeFun("android.os.SystemProperties", "get",
                    new Class[]{String.class}, new Object[]{"ro.product.locale.region"});
            FastViewLogUtils.d(TAG, "ro.product.locale.region region=" + region);
            if (TextUtils.isEmpty(region)) {
                region = (String) RefectUtils.invokeFun("android.os.SystemProperties", "get",
                        new Class[]{String.class}, new Object[]{"ro.product.locale"});
                // Any locale value containing CN is reduced to exactly CN. For example, zh-CN
                // becomes CN, while en-US is returned unchanged.
                if (!TextUtils.isEmpty(region) && region.contains(COUNTRY_CHINA)) {
                    region = COUNTRY_CHINA;
                }
                FastViewLogUtils.d(TAG, "ro.product.locale region=" + region);
            }
        } catch (RuntimeException e) {
            FastViewLogUtils.e(TAG, "RuntimeException can not get language and region runtime exception.");
        } catch (Exception e) {
            FastViewLogUtils.e(TAG, "can not get language and region exception.");
        }

        if (TextUtils.isEmpty(region)) {
            Locale locale = Locale.getDefault();
            if (locale != null) {
                String country = locale.getCountry();
                FastViewLogUtils.d(TAG, "locale country=" + country);
                // The Locale fallback only ever produces CN. A default Locale country of US, for
                // example, leaves region empty.
                if (!TextUtils.isEmpty(country) && COUNTRY_CHINA.equalsIgnoreCase(country)) {
                    region = COUNTRY_CHINA;
                }
            }
        }

        FastViewLogUtils.i(TAG, "get home country from device HomeCountry=" + region);
        return region;
    }
}
