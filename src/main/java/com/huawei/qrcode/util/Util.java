package com.huawei.qrcode.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.download.utils.SettingUtil;

/**
 * Small checks of the device and of scanned text.
 */
public final class Util {
    private Util() {
    }

    /**
     * @param className class name
     * @return whether the class can be loaded here
     */
    public static boolean isClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return SettingUtil.isNetworkAvailable(context);
    }

    /**
     * @param number text of a phone row
     * @return whether it can be dialled
     */
    public static boolean isPhoneNumber(String number) {
        return !TextUtils.isEmpty(number) && PhoneNumberUtils.isGlobalPhoneNumber(
                PhoneNumberUtils.stripSeparators(number));
    }

    public static boolean isPackageHasInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGreaterOrEqualM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Keeps the scan screen out of split screen: it is not launched beside the caller.
     *
     * @param context caller
     * @param intent intent of the scan screen
     */
    public static void cancelSplit(Context context, Intent intent) {
        intent.removeFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
    }

    /**
     * @param content scanned text
     * @return whether it is a code of the account app (its own scheme, hwid://)
     */
    public static boolean isOldHwid(String content) {
        return !TextUtils.isEmpty(content) && "hwid".equalsIgnoreCase(Uri.parse(content).getScheme());
    }
}
