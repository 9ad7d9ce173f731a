package com.huawei.hag.assistant.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log wrapper
 *
 */
public abstract class Logger {
    /**
     * enable of debug
     */
    private static boolean debugEnabled = false;

    /**
     * debug
     *
     * @param tag TAG
     * @param msg msg
     */
    public static void debug(String tag, String msg) {
        // Logs only while debugEnabled is true, and it starts false.
        if (debugEnabled) {
            String message = TextUtils.isEmpty(msg) ? "" : msg;
            Log.d("HAGAbility|" + tag, message);
        }
    }

    /**
     * info
     *
     * @param tag TAG
     * @param msg msg
     */
    public static void info(String tag, String msg) {
        // Every tag gets the "HAGAbility|" prefix, e.g. "FileUtil" becomes "HAGAbility|FileUtil".
        // A null message becomes "", so android.util.Log never receives null.
        String message = TextUtils.isEmpty(msg) ? "" : msg;
        Log.i("HAGAbility|" + tag, message);
    }

    /**
     * warn
     *
     * @param tag TAG
     * @param msg msg
     */
    public static void warn(String tag, String msg) {
        String message = TextUtils.isEmpty(msg) ? "" : msg;
        Log.w("HAGAbility|" + tag, message);
    }

    /**
     * error
     *
     * @param tag TAG
     * @param msg msg
     */
    public static void error(String tag, String msg) {
        String message = TextUtils.isEmpty(msg) ? "" : msg;
        Log.e("HAGAbility|" + tag, message);
    }
}
