/*
 * Stand-in for the update SDK's UpdateSdkAPI (com.huawei.updatesdk): the app store is not here, so
 * every check answers "no update". The answer comes later on the main thread, as the store's
 * would: onUpdateInfo with an Intent whose "status" is STATUS_NO_UPDATE, with no
 * "updatesdk_update_info" and "compulsoryUpdateCancel" false.
 */
package com.huawei.updatesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class UpdateSdkAPI {
    /**
     * "status" of an answer that found no update.
     */
    public static final int STATUS_NO_UPDATE = 3;

    public static void checkAppUpdate(Context context, CheckUpdateCallBack callBack, boolean isShowImmediate,
        boolean forceUpdate) {
        answerNoUpdate(callBack);
    }

    public static void checkClientOTAUpdate(Context context, CheckUpdateCallBack callBack, boolean isShowImmediate,
        int checkType, boolean forceUpdate) {
        answerNoUpdate(callBack);
    }

    /**
     * Shows that an update is available; with this stand-in no check ever finds one.
     */
    public static void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setMessage(String.valueOf(info)).setCancelable(!forceUpdate)
            .setPositiveButton(android.R.string.ok, null).show();
    }

    private static void answerNoUpdate(final CheckUpdateCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("status", STATUS_NO_UPDATE);
                intent.putExtra("compulsoryUpdateCancel", false);
                callBack.onUpdateInfo(intent);
            }
        });
    }
}
