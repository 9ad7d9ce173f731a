/*
 * Reports whether the active network is connected, using the connectivity service of the app held
 * by AbilityAppHolder. Returns false when that service or an active network is missing.
 */
package com.huawei.hag.assistant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ability.AbilityAppHolder;

/**
 * network utils
 *
 */
public class NetworkUtil {
    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) AbilityAppHolder.getInstance().getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }
}
