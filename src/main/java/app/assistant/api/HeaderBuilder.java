/*
 * Builds the header maps passed to the AssistantApi calls. Each method returns a new HashMap
 * holding the client version, a JSON content type and a trace ID from TraceIdUtil. The methods
 * differ in the account data they add. buildRequestHeaders adds uid and bearer token only for
 * event or permanent trigger types, and only when they are non-empty. buildUidHeaders adds both
 * unconditionally. buildAccountHeaders also adds a device ID and the package name.
 */
package app.assistant.api;

import android.text.TextUtils;

import app.ability.AbilityAppHolder;
import inquiry.service.AccountInfo;
import app.util.AppUtil;
import app.util.DeviceUtil;
import app.util.HagLogger;
import app.util.TraceIdUtil;

import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.TriggerType;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类主要实现请求头的构建
 *
 */
public class HeaderBuilder {
    private static final String CONTENT_TYPE = "Content-Type";

    /**
     * 构建io接口的 buildRequestHeaders QueryProductAbilitiesReq
     *
     * @param contentReqParam contentReqParam
     * @return header对象
     */
    public static Map<String, String> buildRequestHeaders(ContentReqParam contentReqParam) {
        // The capacity of 4 is only a sizing hint. This map ends up with four to six entries,
        // depending on trigger type and account data.
        java.util.Map<String, String> requestHeaders = new HashMap<>(4);
        requestHeaders.put("x-client-version", AppUtil.getEngineVersionText());
        requestHeaders.put(CONTENT_TYPE, "application/json");
        requestHeaders.put("x-prd-pkg-name", AppUtil.getAppPackageName());
        int triggerType = contentReqParam.getTriggerType();

        HagLogger.logInfo("ApiHeader", "the test triggerType:" + triggerType);
        // 事件或常驻触发时附带用户信息
        if (triggerType == TriggerType.EVENT.getValue()
            || triggerType == TriggerType.PERMANENT.getValue()) {
            HagLogger.logInfo("ApiHeader", "the test add uid");
            String uid = AccountInfo.getUid();
            // A null or empty uid leaves x-uid out rather than sending an empty header.
            if (!TextUtils.isEmpty(uid)) {
                requestHeaders.put("x-uid", uid);
            }

            String accessToken = AccountInfo.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                // Example: token abc gives the value Bearer abc. An empty token omits the header
                // entirely.
                requestHeaders.put("Authorization", "Bearer " + accessToken);
            }
        }
        // The trace ID is added for every trigger type, after the optional account headers.
        requestHeaders.put("x-hag-trace-id",
            TraceIdUtil.getTraceId(AbilityAppHolder.getInstance().getApp()));
        return requestHeaders;
    }

    /**
     * 构建请求订阅header
     *
     * @return 请求订阅header
     */
    public static Map<String, String> buildUidHeaders() {
        Map<String, String> uidHeader = new HashMap<>(4);
        uidHeader.put("x-client-version", AppUtil.getEngineVersionText());
        uidHeader.put(CONTENT_TYPE, "application/json");
        uidHeader.put("x-hag-trace-id",
            TraceIdUtil.getTraceId(AbilityAppHolder.getInstance().getApp()));
        // Unlike buildRequestHeaders, uid and token are put here without an emptiness check and
        // regardless of any trigger type.
        uidHeader.put("x-uid", AccountInfo.getUid());
        uidHeader.put("Authorization", "Bearer " + AccountInfo.getAccessToken());
        return uidHeader;
    }

    /**
     * 构建账号绑定请求的Header
     *
     * @return Map 请求头
     */
    public static Map<String, String> buildAccountHeaders() {
        Map<String, String> androidRequestHeaders = new HashMap<>(4);
        androidRequestHeaders.put("x-client-version", AppUtil.getEngineVersionText());
        androidRequestHeaders.put(CONTENT_TYPE, "application/json");
        androidRequestHeaders.put("x-uid", AccountInfo.getUid());
        // Here the token is stored exactly as AccountInfo returns it, without the Bearer prefix
        // used in buildUidHeaders and buildRequestHeaders.
        androidRequestHeaders.put("Authorization", AccountInfo.getAccessToken());
        // x-udid is set only in this method among the three builders.
        androidRequestHeaders.put("x-udid", DeviceUtil.getDeviceUuid());
        androidRequestHeaders.put("x-prd-pkg-name", AppUtil.getAppPackageName());
        androidRequestHeaders.put("x-hag-trace-id",
            TraceIdUtil.getTraceId(AbilityAppHolder.getInstance().getApp()));
        return androidRequestHeaders;
    }
}
