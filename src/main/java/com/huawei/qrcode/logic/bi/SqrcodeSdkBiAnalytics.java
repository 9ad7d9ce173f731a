/*
 * Builds analytics events for the QR-code scan, download and install flow and sends them through
 * BiAnalyticsManager. Each report method checks the consent gate itself, logs an error and returns
 * early if reporting is blocked. Otherwise it records one event whose value is "status|{detail}"
 * and immediately asks for a report flush.
 */
package com.huawei.qrcode.logic.bi;

import android.content.Context;

import com.huawei.qrcode.util.LogX;

public class SqrcodeSdkBiAnalytics {

    // 对应要求的埋点标记类型
    public static final String SCAN_QRCODE_IDWNTIFICATION = "03010101";

    public static final String SCAN_QRCODE_DWONING = "03010202";

    public static final String SCAN_QRCODE_REMINDER_DWON = "03010201";

    public static final String SCAN_QRCODE_INSTALL = "03010103";

    /**
     * These status codes only mean something together with their event key; "01" and "02" repeat
     * across the identification, reminder, download and install groups.
     */
    public static final String LOCAL_CODE_IDWNTIFICATION_SUCCESS = "01";

    public static final String SERVER_CODE_IDWNTIFICATION_SUCCESS = "02";

    public static final String UNKNOW_CODE_IDWNTIFICATION_SUCCESS = "03";

    public static final String VALUE_REMINDER_DOWN = "01";

    public static final String VALUE_CANCEL_DOWN = "02";

    public static final String VALUE_DOWN_SUCCESS = "01";

    public static final String VALUE_DOWN_FAIL = "02";

    public static final String VALUE_INSTALL_SUCCESS = "01";

    public static final String VALUE_INSTALL_FAIL = "02";

    /**
     * Always sends under the identification key; for example, produceIdSuccess "01" and
     * produceCode "abc" give the event value "01|{abc}".
     */
    public static void reportIdentificationCode(Context context, String produceIdSuccess, String produceCode) {
        if (BiAnalyticsManager.notAllowReportBI(context)) {
            LogX.e("SqrcodeSdkAnalytics reportIdentificationCode notAllReport.", false);
            return;
        }
        LogX.i("SqrcodeSdkAnalytics key==" + SCAN_QRCODE_IDWNTIFICATION + " status==" + produceIdSuccess, false);
        BiAnalyticsManager.onEvent(context, SqrcodeSdkBiAnalytics.SCAN_QRCODE_IDWNTIFICATION, produceIdSuccess + "|{"
                + produceCode + "}");
        BiAnalyticsManager.onReport(context);
        LogX.i("SqrcodeSdkAnalytics key==" + SCAN_QRCODE_IDWNTIFICATION + " produceCode==" + produceCode, false);
    }

    /**
     * The caller's key picks the event (download, reminder or install) and status is one of its
     * matching codes; the package is wrapped the same way, e.g. status "02" and "com.example.app"
     * give "02|{com.example.app}".
     */
    public static void reportDownInstall(Context context, String key, String status, String appPackage) {
        if (BiAnalyticsManager.notAllowReportBI(context)) {
            LogX.e("SqrcodeSdkAnalytics reportDownInstall notAllReport.", false);
            return;
        }
        LogX.i("SqrcodeSdkAnalytics key==" + key + " status==" + status, false);
        BiAnalyticsManager.onEvent(context, key, status + "|{" + appPackage + "}");
        BiAnalyticsManager.onReport(context);
        LogX.i("SqrcodeSdkAnalytics key==" + key + " appPkg==" + appPackage, false);
    }
}
