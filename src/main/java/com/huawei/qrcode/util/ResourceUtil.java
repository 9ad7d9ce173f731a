package com.huawei.qrcode.util;

import android.content.Context;

/**
 * Looks the library's resources up by name in the app package, so the library needs no R of its
 * own. An unknown name gives 0.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static int getDimensId(Context context, String name) {
        return getResId(context, name, "dimen");
    }

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
