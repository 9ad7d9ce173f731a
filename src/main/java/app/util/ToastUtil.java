/*
 * Shows toasts through one shared Toast built from the application context, so a new message
 * updates the existing toast's text instead of creating another. Both overloads create it on first
 * use and reuse it afterwards.
 */
package app.util;

import android.widget.Toast;

import app.ability.AbilityAppHolder;

/**
 * Toast工具类
 *
 */
public class ToastUtil {

    public static volatile Toast toast;

    /**
     * 显示Toast
     *
     * @param resId 资源
     */
    public static void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(AbilityAppHolder.getInstance().getApp(), resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * 显示Toast
     *
     * @param msg 文本提示信息
     */
    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(AbilityAppHolder.getInstance().getApp(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
