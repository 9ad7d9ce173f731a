package com.huawei.dnsbackup.utils;

import android.util.Log;

public class LogUtil {
    /**
     * log tag TAG
     */
    private static final String TAG = "DNSBackupSDK";

    /**
     * log on flag, default is off
     */
    private static boolean hwLog = false;

    /**
     * log permit flag, default is off
     */
    private static boolean hwModuleLog = false;

    /**
     * need info log flag, default is off
     */
    private static boolean hwInfo = false;

    /**
     * need flow log flag, default is off
     */
    private static boolean hwFlow = false;

    /**
     * need debug log flag, default is off
     */
    private static boolean hwDbg = false;

    static {
        // Properties are read once at class load, so later changes take effect only after the
        // process restarts. SysPropUtils may call logException while this block runs, because
        // logException reads none of these flags.
        hwLog = SysPropUtils.systemPropertiesGet("ro.config.hw_log", "false").equals("true");
        hwModuleLog =
                SysPropUtils.systemPropertiesGet("ro.config.hw_module_log", "false").equals("true");
        hwInfo = SysPropUtils.systemPropertiesGetBoolean("ro.debuggable", false);
        // Debug and verbose output needs hw_log, or hw_module_log plus a loggable level for the
        // DNSBackupSDK tag, not the caller's tag.
        hwDbg = hwLog || (hwModuleLog && Log.isLoggable(TAG, Log.DEBUG));
        hwFlow = hwInfo || (hwModuleLog && Log.isLoggable(TAG, Log.INFO));
    }

    /**
     * verbose log
     */
    public static void v(String tag, String msg) {
        if (tag == null || msg == null)
            return;
        if (hwDbg) {
            Log.v(tag, msg);
        }
    }

    /**
     * debug log
     */
    public static void d(String tag, String msg) {
        if (tag == null || msg == null)
            return;
        if (hwDbg) {
            Log.d(tag, msg);
        }
    }

    /**
     * info log
     */
    public static void i(String tag, String msg) {
        if (tag == null || msg == null)
            return;
        if (hwFlow) {
            Log.i(tag, msg);
        }
    }

    /**
     * warning log
     */
    public static void w(String tag, String msg) {
        if (tag == null || msg == null)
            return;
        // Warnings and errors are written regardless of the flags.
        Log.w(tag, msg);
    }

    /**
     * error log
     */
    public static void e(String tag, String msg) {
        if (tag == null || msg == null)
            return;
        Log.e(tag, msg);
    }

    /**
     * log exception
     */
    public static void logException(Exception exception, String tag) {
        // An exception with no message is dropped silently.
        if (exception == null || exception.getMessage() == null)
            return;
        Log.e(tag, exception.getMessage());
    }
}
