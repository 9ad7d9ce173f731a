package com.huawei.qrcode.widget;

import android.content.Context;

import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.widget.custom.dialog.HwDialogCustom;
import com.huawei.qrcode.widget.hw.dialog.RawAndroidDlg;
import com.huawei.qrcode.widget.hw.dialog.RawProgressDialog;
import com.huawei.qrcode.widgetinterface.dialog.HwDialogInterface;
import com.huawei.qrcode.widgetinterface.dialog.HwProgressDialogInterface;

import java.lang.reflect.Method;

/**
 * Builds the library's dialogs for the system it runs on; the vendor UI version is read from the
 * system property ro.build.version.emui ("EmotionUI_5.0", empty elsewhere).
 */
public final class WidgetBuilder {
    private static final String EMUI_VERSION_PREFIX = "EmotionUI_";

    private WidgetBuilder() {
    }

    /**
     * @param context a window context (an Activity)
     * @return the custom dialog on vendor UI 5.0 and later, else the plain Android one
     */
    public static HwDialogInterface createDialog(Context context) {
        return isEmui50() ? new HwDialogCustom(context) : new RawAndroidDlg(context);
    }

    public static HwProgressDialogInterface createProgressDialog(Context context) {
        return new RawProgressDialog(context);
    }

    /**
     * @return whether the system is vendor UI 3.0.5
     */
    public static boolean isEmui305() {
        return "3.0.5".equals(getEmuiVersion());
    }

    /**
     * @return whether the system is vendor UI 5.0 or later
     */
    public static boolean isEmui50() {
        String version = getEmuiVersion();
        int dot = version.indexOf('.');
        try {
            return dot > 0 && Integer.parseInt(version.substring(0, dot)) >= 5;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String getEmuiVersion() {
        String value = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            value = (String) get.invoke(null, "ro.build.version.emui");
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogX.e("WidgetBuilder getEmuiVersion failed.", false);
        }
        return value != null && value.startsWith(EMUI_VERSION_PREFIX)
                ? value.substring(EMUI_VERSION_PREFIX.length()) : "";
    }
}
