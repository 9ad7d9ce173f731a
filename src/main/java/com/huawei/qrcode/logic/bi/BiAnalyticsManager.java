/*
 * Gates analytics event recording and report flushing behind the user-experience setting; onEvent
 * and onReport each call notAllowReportBI first and do nothing when it returns true.
 */
package com.huawei.qrcode.logic.bi;

import android.content.Context;

import com.huawei.fastengine.fastview.download.utils.SettingUtil;
import com.huawei.hianalytics.v2.HiAnalytics;

public class BiAnalyticsManager {

    /**
     * Blocks reporting only when a user-experience setting exists and was not agreed to; when no
     * such setting exists, reporting is allowed.
     */
    public static boolean notAllowReportBI(Context context) {
        return SettingUtil.hasUserExperienceConfig(context) && !SettingUtil.isAgreeUserExperience(context);
    }

    public static void onEvent(Context context, String eventId, String value) {
        if (!notAllowReportBI(context)) {
            HiAnalytics.onEvent(context, eventId, value);
        }
    }

    public static void onReport(Context context) {
        if (!notAllowReportBI(context)) {
            HiAnalytics.onReport(context);
        }
    }
}
