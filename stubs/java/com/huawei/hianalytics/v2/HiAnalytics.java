/*
 * Stand-in for the analytics SDK's HiAnalytics (com.huawei.hianalytics.v2): records nothing and
 * sends nothing.
 */
package com.huawei.hianalytics.v2;

import android.content.Context;

public class HiAnalytics {
    public static void onEvent(Context context, String eventId, String value) {
    }

    public static void onReport(Context context) {
    }
}
