/*
 * Shows short toasts through one shared Toast built on the application instance.
 */
package com.huawei.hag.assistant.util;

import android.widget.Toast;

import com.huawei.hag.assistant.HagAbilityApp;

public class ToastUtil {
    private static Toast toast = null;

    /**
     * 显示Toast message
     *
     * @param resId the resource id of the message want show
     */
    public static void showToastResId(int resId) {
        // The first call creates the toast; later calls only swap its text and show it again, so a
        // new message replaces the one on screen instead of queuing.
        if (toast == null) {
            toast = Toast.makeText(HagAbilityApp.getInstance(), resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }



    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(HagAbilityApp.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

}
