/*
 * Thin wrappers over android.util.Log that prefix every tag with "HAGAbility|" and replace a null
 * or empty message with an empty string. Error, info and warning messages are always written, and
 * debug messages only while the static enabled flag is true.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * HAG Logger
 *
 */
public abstract class HagLogger {

    /**
     * False by default; set it to true to let logDebug write.
     */
    public static boolean enabled = false;

    public static void logDebug(String tag,String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "";
            }
            Log.d("HAGAbility|" + tag, msg);
        }
    }

    /**
     * logError
     *
     * @param msg msg
     */
    public static void logError(String tag,String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        Log.e("HAGAbility|" + tag, msg);
    }

    /**
     * logInfo
     *
     * @param msg msg
     */
    public static void logInfo(String tag,String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        Log.i("HAGAbility|" + tag, msg);
    }

    /**
     * logWarn
     *
     * @param msg msg
     */
    public static void logWarn(String tag,String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        Log.w("HAGAbility|" + tag, msg);
    }
}
