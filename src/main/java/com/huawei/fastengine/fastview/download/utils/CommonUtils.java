package com.huawei.fastengine.fastview.download.utils;

import android.content.Intent;

public class CommonUtils {
    /**
     * check if invoke intent exception
     *
     * @param intent Intent
     * @return whether reading an extra from the intent throws
     */
    public static boolean hasParseException(Intent intent) {
        if (intent != null) {
            // Any Throwable while reading an extra counts as a parse failure; a null intent
            // reports none.
            try {
                intent.getStringExtra("TestIntent");
            } catch (Throwable th) {
                return true;
            }
        }
        return false;
    }
}
