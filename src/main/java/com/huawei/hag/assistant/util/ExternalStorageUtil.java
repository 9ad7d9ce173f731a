package com.huawei.hag.assistant.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

/**
 * ExternalStorageUtil
 *
 */
public abstract class ExternalStorageUtil {

    /**
     * get test path in Ext
     *
     * @param context context
     * @return test dir in external storage
     */
    public static String getTestDirectory(Context context) {
        // A null context returns "". The context is not otherwise used.
        if (context == null) {
            return "";
        }

        // Storage counts as available when it is mounted, or when it is built-in and not
        // removable.
        if (isExternalStorageAvailable()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/hag_test/";
        }

        // Fixed fallback path, used when external storage is not available.
        return "/sdcard/hag_test/";
    }

    /**
     * check if ExternalStorage can be used
     *
     * @return whether external storage is available
     */
    public static boolean isExternalStorageAvailable() {
        return TextUtils.equals("mounted", Environment.getExternalStorageState()) || !isExternalStorageRemovable();
    }

    protected static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }
}
