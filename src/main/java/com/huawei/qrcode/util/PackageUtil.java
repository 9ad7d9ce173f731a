package com.huawei.qrcode.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts of the app that carries the library.
 */
public final class PackageUtil {
    private PackageUtil() {
    }

    /**
     * @param context context
     * @return version code of this app, or 0 when it cannot be read
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogX.e("PackageUtil getVersionCode NameNotFoundException.", false);
            return 0;
        }
    }
}
