/*
 * Stand-in for the quick-app card engine's FastViewLogUtils
 * (com.huawei.fastengine.fastview.download.utils.log): writes to the Android log.
 */
package com.huawei.fastengine.fastview.download.utils.log;

import android.util.Log;

/**
 * Logs under "FastView|" plus the tag; a null message prints as "null".
 */
public class FastViewLogUtils {
    private static final String PREFIX = "FastView|";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
