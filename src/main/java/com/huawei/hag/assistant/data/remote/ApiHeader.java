/*
 * Builds the HTTP header maps passed to the ability API calls, each as a new HashMap filled at the
 * moment of the call. Every map has the engine version as x-client-version and a JSON content
 * type. The subscribe and inquiry headers add x-uid and a Bearer Authorization only for non-empty
 * arguments. The account-link header reads uid and at from AccountManager itself and adds the
 * device id, the package name and a trace id.
 */
package com.huawei.hag.assistant.data.remote;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import app.util.AppUtil;
import app.util.DeviceUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.TraceIdGenerator;
import com.huawei.hag.assistant.module.common.AccountManager;

import app.ability.AbilityAppHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Network request API header
 */
public class ApiHeader {
    private static final String TAG = "ApiHeader";

    /**
     * Initial HashMap capacity. It is only a hint: the maps grow beyond it, for instance to the
     * seven entries of the account-link header.
     */
    private static final int INIT_SIZE = 3;

    private ApiHeader() {

    }

    /**
     * 通用请求头
     *
     * @return Request header parameter
     */
    public static Map<String, String> getAbilityQueryCommonHeader() {
        // This map holds only the version and the content type, which is why the whole map, values
        // included, is logged.
        Map<String, String> commonMap = new HashMap<>(INIT_SIZE);
        commonMap.put("x-client-version", AppUtil.getEngineVersionText());
        commonMap.put("Content-Type", "application/json");
        Logger.debug(TAG, "commonMap:" + commonMap);
        return commonMap;
    }

    /**
     * 订阅服务请求头
     *
     * @param uid uid
     * @param at at
     * @return Request header parameter
     */
    public static Map<String, String> getSubscribeServiceHeader(@Nullable String uid, @Nullable String at) {
        Map<String, String> subscribeMap = new HashMap<>(INIT_SIZE + 1);
        subscribeMap.put("x-client-version", AppUtil.getEngineVersionText());
        subscribeMap.put("Content-Type", "application/json");
        // A null or empty uid or at is left out entirely rather than sent as an empty header.
        if (!TextUtils.isEmpty(uid)) {
            subscribeMap.put("x-uid", uid);
        }
        if (!TextUtils.isEmpty(at)) {
            subscribeMap.put("Authorization", "Bearer " + at);
        }

        // only header names are logged, the values carry credentials
        Logger.debug(TAG, "subscribeMap:" + subscribeMap.keySet());
        return subscribeMap;
    }

    /**
     * 文本意图请求头
     *
     * @param uid uid
     * @param at at
     * @return Request header parameter
     */
    public static Map<String, String> getAbilityInquiryHeader(String uid, String at) {
        Map<String, String> commonMap = new HashMap<>(INIT_SIZE + 1);
        commonMap.put("x-client-version", AppUtil.getEngineVersionText());
        commonMap.put("Content-Type", "application/json");
        // Unlike the subscribe header, this one also names the product package.
        commonMap.put("x-prd-pkg-name", AppUtil.getAppPackageName());
        if (!TextUtils.isEmpty(uid)) {
            commonMap.put("x-uid", uid);
        }
        if (!TextUtils.isEmpty(at)) {
            commonMap.put("Authorization", "Bearer " + at);
        }

        // only header names are logged, the values carry credentials
        Logger.debug(TAG, "commonMap:" + commonMap.keySet());
        return commonMap;
    }

    /**
     * 账户关联关系请求头
     *
     * @return Request header parameter
     */
    public static Map<String, String> getAccountLinkHeader() {
        Map<String, String> accountLinkMap = new HashMap<>(INIT_SIZE + 1);
        accountLinkMap.put("x-client-version", AppUtil.getEngineVersionText());
        accountLinkMap.put("Content-Type", "application/json");
        // uid and at are read from AccountManager on every call, so the header reflects the
        // account state at that moment.
        String uid = AccountManager.getUid();
        String at = AccountManager.getAt();
        if (!TextUtils.isEmpty(uid)) {
            accountLinkMap.put("x-uid", uid);
        }
        if (!TextUtils.isEmpty(at)) {
            accountLinkMap.put("Authorization", at);
        }
        // The device id, package name and trace id are added on every call, after the optional
        // account values.
        accountLinkMap.put("x-udid", DeviceUtil.getDeviceUuid());
        accountLinkMap.put("x-prd-pkg-name", AppUtil.getAppPackageName());
        accountLinkMap.put("x-hag-trace-id", TraceIdGenerator.getTraceId(AbilityAppHolder.getInstance().getApp()));

        // only header names are logged, the values carry credentials
        Logger.debug(TAG, "accountLinkMap:" + accountLinkMap.keySet());
        return accountLinkMap;
    }
}
