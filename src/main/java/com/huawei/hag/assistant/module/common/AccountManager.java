package com.huawei.hag.assistant.module.common;

import com.huawei.hag.assistant.util.Logger;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import inquiry.service.AccountInfo;

/**
 * 账号信息类
 *
 */
public class AccountManager {
    private static final String TAG = "AccountManager";

    private static String uid;
    private static String at;

    private AccountManager() {
    }

    /**
     * 设置登陆信息
     *
     * @param signInHuaweiId 登陆结果，为空时清除账号信息
     */
    public static void setAccountInfo(SignInHuaweiId signInHuaweiId) {
        // A null sign-in result clears both values to empty strings.
        if (signInHuaweiId != null) {
            uid = signInHuaweiId.getUid();
            at = signInHuaweiId.getAccessToken();
        } else {
            uid = "";
            at = "";
        }
        // The account controller and the request headers of the inquiry service read the same
        // sign-in from AccountInfo.
        AccountInfo.update(signInHuaweiId);
        Logger.debug(TAG, "uid:" + uid);
    }

    /**
     * 获取uid
     *
     * @return uid
     */
    public static String getUid() {
        return uid;
    }

    /**
     * 获取at
     *
     * @return at
     */
    public static String getAt() {
        return at;
    }
}
