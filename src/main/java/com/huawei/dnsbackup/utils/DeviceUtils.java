/*
 * Reports the running app's version code as a string by asking PackageManager about the context's
 * own package. A null context or a failed lookup yields "" rather than an exception.
 */
package com.huawei.dnsbackup.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * Get apk version code
     *
     * @return APK version code
     */
    public static String getCVer(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                // Flags 0 request only the basic package record, which is enough to read
                // versionCode.
                packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                LogUtil.e(TAG, "getPackageInfo:NameNotFoundException");
            }
        }
        return packageInfo;
    }
}
