package com.huawei.qrcode.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system pages for the library.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    /**
     * Opens the system page of an installed app, where its permissions are granted.
     *
     * @param context context
     * @param packageName package of the app
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
