/*
 * Runs QR code scanning and analysis for a caller and reports each outcome through one shared
 * listener. startScanQrcode registers an event listener under a timestamp id and launches
 * CaptureActivity. startAnalyzeQrcode sorts a scanned string into a case and either answers at
 * once or registers an event listener. In that last case it resolves app info from produce-code
 * support, a preferences cache, or a server query via startQueryApp. Server answers become
 * QrcodeAppInfo objects and are cached with their save time for up to 15 days. The singleton keeps
 * mContext, the listener and the app info callback in fields, so a later start call takes over
 * callbacks still pending from an earlier one.
 */
package com.huawei.qrcode.logic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.dnsbackup.utils.json.JsonUtil;
import com.huawei.qrcode.CaptureActivity;
import com.huawei.qrcode.model.QrcodeAppInfo;
import com.huawei.qrcode.server.query.QueryThread;
import com.huawei.qrcode.storage.sp.SqrcodePreferences;
import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.QrcodeContactsUtil;
import com.huawei.qrcode.util.Util;
import com.huawei.qrcode.widget.WidgetBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * scan code manager class <manage the scan code business processing>
 *
 */
public class ScanQrcodeManger {
    /**
     * intent extra key of the event callback id
     */
    public static final String INTENT_EVENT_CALL_BACK_ID = "intent_event_callback_id";

    /**
     * Application context set by the two start methods once their context check passes.
     * saveProduceCodeJsonFromServer needs it to cache a server answer; while it is null, answers
     * are not cached.
     */
    private Context mContext;

    /**
     * Callback of the latest startQueryApp call. Query results go to whatever callback is stored
     * here when they arrive, so a newer query takes over the answer of an older one still running.
     */
    private IAppInfoCallBack mAppInfoCallBack;

    /**
     * Listener of the latest start call, read by the event listeners and both deal methods at the
     * moment they run, not when they were created.
     */
    private IScanQrcodeListener iScanQrcodeListener;

    /**
     * Private, so the holder's INSTANCE is the only object of this class.
     */
    private ScanQrcodeManger() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with no explicit
     * locking.
     */
    private static class SingletoneHolder {
        /**
         * instance
         */
        static final ScanQrcodeManger INSTANCE = new ScanQrcodeManger();
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static ScanQrcodeManger getInstance() {
        return SingletoneHolder.INSTANCE;
    }

    /**
     * start scan code
     *
     * @param context Context
     * @param scanTitle scan function tip
     * @param isPhotoSelect whether the picture select button is shown
     * @param externalValue external value
     * @param listener IScanQrcodeListener
     */
    public void startScanQrcode(Context context, String scanTitle, boolean isPhotoSelect,
                                String externalValue, IScanQrcodeListener listener) {
        // With no context nothing reaches the listener, because the listener has not been stored
        // yet.
        if (context == null) {
            LogX.e("ScanQrcodeManger startScanQrcode context is null.", false);
            return;
        }
        // Values of 255 characters or more are rejected with 303, which goes to the given
        // listener. If it is null, the failure is only logged.
        if (!TextUtils.isEmpty(externalValue) && externalValue.length() >= 255) {
            LogX.e("ScanQrcodeManger startScanQrcode externalValue unlegal.", false);
            // The listener must be stored first so dealWithScanFailCall can reach it; mContext and
            // the stored external value keep their earlier values in this case.
            iScanQrcodeListener = listener;
            dealWithScanFailCall(303, "", externalValue);
            return;
        }
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        mContext = context.getApplicationContext();
        ExternalValueManager.getInstance().setExternalValue(externalValue);
        EventDispatchManager.getInstance().removeAllEventListener();
        // The id is the current time in milliseconds as text; a time of 1234567 ms gives
        // "1234567". It goes into the intent under INTENT_EVENT_CALL_BACK_ID, and two calls in the
        // same millisecond get the same id.
        final String callbackId = String.valueOf(System.currentTimeMillis());
        iScanQrcodeListener = listener;
        EventDispatchManager
                .getInstance()
                .addEventListener(callbackId, new IEventListener() {

                    @Override
                    public void onEventCallBack(int type, String msg) {
                        // iScanQrcodeListener is read here when the event arrives, so a later
                        // start call redirects this event to the newer listener.
                        if (iScanQrcodeListener != null) {
                            // Type 4005 becomes onScanSuccessCallBack. Every other type is passed
                            // on as a failure code, with msg as the scan result and the external
                            // value stored at that time.
                            if (4005 == type) {
                                dealWithScanSuccessCall();
                            } else {
                                dealWithScanFailCall(type, msg, ExternalValueManager
                                        .getInstance().getExternalValue());
                            }
                        } else {
                            LogX
                                    .e("ScanQrcodeManger startScanQrcode mScanCodeListener is null.",
                                            false);
                        }
                    }

                    // In the scan flow, notifications are only logged; no data reaches the
                    // listener.
                    @Override
                    public void onEventNotify(Object data) {
                        LogX.i("ScanQrcodeManger onEventNotify.", false);
                    }
                });
        try {
            Intent intent = new Intent();
            intent.setClass(context, CaptureActivity.class);
            intent.putExtra(INTENT_EVENT_CALL_BACK_ID, callbackId);
            // An empty title leaves the tip extra absent rather than setting it to an empty
            // string.
            if (!TextUtils.isEmpty(scanTitle)) {
                intent.putExtra("intent_scan_function_tip", scanTitle);
            }
            intent.putExtra("picture_select_btn_flag", isPhotoSelect);
            // NEW_TASK is added unless the context is an Activity and Util.isGreaterOrEqualM
            // returns false. So every non-Activity context gets the flag, which Android needs to
            // start an activity from outside an Activity.
            if (!((context instanceof Activity) && !Util.isGreaterOrEqualM())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When WidgetBuilder.isEmui50 returns true, Util.cancelSplit adjusts the intent before
            // launch.
            if (WidgetBuilder.isEmui50()) {
                Util.cancelSplit(context, intent);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity matches, the exception is only logged; the event listener registered
            // above stays, and no failure reaches iScanQrcodeListener.
            LogX.e("ScanQrcodeManger startScanQrcode ActivityNotFoundException: ", e, false);
        }
    }

    /**
     * analytical code processing
     *
     * @param context Context
     * @param contentUrl Qrcode Url
     * @param externalValue external value
     * @param codeCallBack IScanQrcodeListener
     */
    public void startAnalyzeQrcode(final Context context, String contentUrl,
                                   String externalValue, IScanQrcodeListener codeCallBack) {
        // A null context returns with no callback at all.
        if (context == null) {
            LogX.e("ScanQrcodeManger startAnalyzeQrcode context is null.", false);
            return;
        }
        // mContext is set before the URL check, so an empty URL still replaces the stored context.
        mContext = context.getApplicationContext();
        // An empty URL returns without a callback and without replacing the stored listener.
        if (TextUtils.isEmpty(contentUrl)) {
            LogX.e("ScanQrcodeManger startAnalyzeQrcode qrcodeUrl is null.", false);
            return;
        }
        // The same 255-character limit as startScanQrcode applies here.
        if (!TextUtils.isEmpty(externalValue) && externalValue.length() >= 255) {
            LogX.e("ScanQrcodeManger startScanQrcode externalValue unlegal.", false);
            // As in startScanQrcode, the 303 failure goes to codeCallBack, if any.
            this.iScanQrcodeListener = codeCallBack;
            dealWithScanFailCall(303, "", externalValue);
            return;
        }
        // Later callbacks read the external value back from ExternalValueManager, so it is stored
        // before any branch runs.
        ExternalValueManager.getInstance().setExternalValue(externalValue);
        this.iScanQrcodeListener = codeCallBack;
        // The branches are tried in order: Util.isOldHwid, MECard, vCard, non-matching string, bad
        // format, then app lookup. The first that matches decides the outcome.
        if (Util.isOldHwid(contentUrl)) {
            // This case is answered on the calling thread, with no cache or network step. It sends
            // an intent carrying the raw string and the external value to
            // onAnalyzeSuccessCallBack.
            Intent intent = new Intent("com.huawei.intent.action.QRCODE");
            intent.setPackage("com.huawei.hwid");
            Bundle bundle = new Bundle();
            bundle.putString("qrcode_intent_key", contentUrl);
            bundle.putString("intent_external_value", ExternalValueManager
                    .getInstance().getExternalValue());
            intent.putExtras(bundle);
            iScanQrcodeListener.onAnalyzeSuccessCallBack(intent);
        } else if (QrcodeContactsUtil.isMECard(contentUrl)) {
            LogX.i("ScanQrcodeManger startAnalyzeQrcode is MECard.", false);
            // Contact cards report success before the contact page is opened, with request code
            // 301 for MECard and 302 for vCard.
            dealWithScanSuccessCall();
            QrcodeUrlHelper.startContactPage(context, contentUrl, 301);
        } else if (QrcodeContactsUtil.isVCard(contentUrl)) {
            LogX.i("ScanQrcodeManger startAnalyzeQrcode is VCard.", false);
            dealWithScanSuccessCall();
            QrcodeUrlHelper.startContactPage(context, contentUrl, 302);
        } else if (!QrcodeUrlHelper.isHuaWeiQrcode(contentUrl)) {
            LogX.e("ScanQrcodeManger startAnalyzeQrcode not huawei qrcode.", false);
            // Failure 4001 carries the full content as its scan result.
            dealWithScanFailCall(4001, contentUrl,
                    ExternalValueManager.getInstance().getExternalValue());
        } else if (!QrcodeUrlHelper.isUrlFormatOk(contentUrl)) {
            LogX.e("ScanQrcodeManger startAnalyzeQrcode qrcodeUrl format error.", false);
            // Failure 4007 carries the full content as its scan result.
            dealWithScanFailCall(4007, contentUrl,
                    ExternalValueManager.getInstance().getExternalValue());
        } else {
            EventDispatchManager.getInstance().removeAllEventListener();
            // Same timestamp id scheme as startScanQrcode; each lookup path below receives it as
            // the key this listener was registered under.
            final String eventId = String.valueOf(System.currentTimeMillis());
            LogX.i("ScanQrcodeManger startAnalyzeQrcode eventId " + eventId, false);
            EventDispatchManager.getInstance().addEventListener(eventId, new IEventListener() {

                @Override
                public void onEventCallBack(int type, String msg) {
                    LogX.i("ScanQrcodeManger onEventCallBack. type " + type, false);
                    if (iScanQrcodeListener != null) {
                        // In the analysis flow only type 4005 leads to a callback; any other type
                        // reaches no listener.
                        if (4005 == type) {
                            dealWithScanSuccessCall();
                        }
                    }
                }

                @Override
                public void onEventNotify(Object data) {
                    // The notified data is cast to QrcodeAppInfo. The intent targets its package
                    // and carries its operation info (the request id taken from the scanned
                    // string) plus the external value.
                    QrcodeAppInfo qrcodeAppInfo = (QrcodeAppInfo) data;

                    Intent intent = new Intent("com.huawei.intent.action.QRCODE");
                    intent.setPackage(qrcodeAppInfo.getQrcodeAppPackage());
                    Bundle bundle = new Bundle();
                    bundle.putString("qrcode_intent_key",
                            qrcodeAppInfo.getQrcodeAppOperationInfo());
                    bundle.putString("intent_external_value", ExternalValueManager
                            .getInstance().getExternalValue());
                    intent.putExtras(bundle);
                    if (iScanQrcodeListener != null) {
                        iScanQrcodeListener.onAnalyzeSuccessCallBack(intent);
                    }
                }
            });
            // Three sources, in order: parseSqrcode when isSupportProduceCode returns true, else a
            // valid cached entry, else a server query.
            if (QrcodeUrlHelper.isSupportProduceCode(context, contentUrl)) {
                QrcodeUrlHelper.parseSqrcode(context, contentUrl, true, eventId);
            } else {
                // Returns null when the entry is missing, malformed or expired; each of these
                // falls through to the server query.
                QrcodeAppInfo qrcodeAppInfo = getQrcodeAppInfoBySpJson(context, contentUrl);
                if (qrcodeAppInfo != null) {
                    LogX.i("ScanQrcodeManger startAnalyzeQrcode parse sp json success.", false);
                    QrcodeUrlHelper.dealWithQrcodeApp(context, qrcodeAppInfo, true, eventId);
                } else {
                    LogX.i("ScanQrcodeManger startAnalyzeQrcode parse sp not json.", false);
                    LogX.i("ScanQrcodeManger startAnalyzeQrcode startQueryApp from server.", false);
                    // The query callback keeps the caller's context, which dealQueryFailCallBack
                    // needs to rebuild the scan result for code 4002.
                    startQueryApp(context.getApplicationContext(), contentUrl,
                            new IAppInfoCallBack() {

                                @Override
                                public void onAppInfoSuccess(Object data) {
                                    LogX.i("ScanQrcodeManger onAppInfoSuccess.", false);
                                    QrcodeAppInfo qrcodeAppInfo = (QrcodeAppInfo) data;
                                    QrcodeUrlHelper.dealWithQrcodeApp(context, qrcodeAppInfo,
                                            true, eventId);
                                }

                                @Override
                                public void onAppInfoFail(int errorCode) {
                                    LogX.i("ScanQrcodeManger onAppInfoFail.", false);
                                    // Query failure codes (4002, -303, -304) are turned into scan
                                    // failures by dealQueryFailCallBack.
                                    dealQueryFailCallBack(context, errorCode, contentUrl);
                                }
                            });
                }
            }
        }
    }

    /**
     * A success report carries only the external value, not the scanned content.
     */
    private void dealWithScanSuccessCall() {
        LogX.i("ScanQrcodeManger dealWithScanSuccessCall.", false);
        if (iScanQrcodeListener == null) {
            LogX.e("ScanQrcodeManger iScanQrcodeListener is null.", false);
            return;
        }
        iScanQrcodeListener.onScanSuccessCallBack(ExternalValueManager.getInstance()
                .getExternalValue());
    }

    /**
     * With no listener a failure is logged and then dropped.
     */
    private void dealWithScanFailCall(int errorCode, String scanResult, String externalValue) {
        LogX.i("ScanQrcodeManger dealWithScanFailCall.", false);
        if (iScanQrcodeListener == null) {
            LogX.e("ScanQrcodeManger dealWithScanFailCall mScanCodeListener is null.", false);
        } else {
            iScanQrcodeListener.onScanFailCallBack(errorCode, scanResult, externalValue);
        }
    }

    /**
     * start query
     *
     * @param context Context
     * @param codeResult scan code result
     * @param appInfoCallBack IAppInfoCallBack
     */
    public void startQueryApp(Context context, final String codeResult,
                              IAppInfoCallBack appInfoCallBack) {
        // Stored before validation, so even the immediate 4002 failure below goes to this
        // callback.
        mAppInfoCallBack = appInfoCallBack;
        // getStrGroup splits the scanned string into groups: index 1 is the produce code and index
        // 2 the request id. With a null result or fewer than three groups, 4002 is sent at once,
        // on the caller's thread.
        String[] groupString = QrcodeUrlHelper.getStrGroup(codeResult);
        if (groupString != null && groupString.length >= 3) {
            final String produceCode = groupString[1];
            LogX.i("ScanQrcodeManger local req produceCode ---> "+ produceCode, false);
            // The query runs in a QueryThread started below, so startQueryApp returns before any
            // answer arrives.
            QueryThread queryThread = new QueryThread(context, getQueryUrl(produceCode),
                    new IQueryProduceCodeListener() {

                        @Override
                        public void onQuerySuccessCallBack(String json) {
                            LogX.i("ScanQrcodeManger onQuerySuccessCallBack.", false);
                            // An empty body is treated as a request failure, -304.
                            if (TextUtils.isEmpty(json)) {
                                LogX.e("onQuerySuccessCallBack object is null.", false);
                                dealAppInfoFail(-304);
                            } else {
                                dealQueryResult(json, codeResult);
                            }
                        }

                        @Override
                        public void onQueryFailCallBack(int errorCode) {
                            LogX.i("ScanQrcodeManger onQueryFailCallBack code " + errorCode, false);
                            if (mAppInfoCallBack != null) {
                                // Error code -1 maps to -303; any other code maps to -304, so 500
                                // gives -304.
                                if (-1 == errorCode) {
                                    mAppInfoCallBack.onAppInfoFail(-303);
                                } else {
                                    mAppInfoCallBack.onAppInfoFail(-304);
                                }
                            }
                        }
                    });
            queryThread.start();
        } else if (mAppInfoCallBack != null) {
            mAppInfoCallBack.onAppInfoFail(4002);
        }
    }

    /**
     * A missing rtnCode defaults to -1 and gives -304. rtnCode 0 builds the app info, 1 gives
     * 4002, any other value gives -304, and unparseable JSON gives -304.
     */
    private void dealQueryResult(String json, String scanResult) {
        if (TextUtils.isEmpty(json)) {
            LogX.d("ScanQrcodeManger json is null.", false);
            dealAppInfoFail(-304);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int rtnCode = JsonUtil.getIntValue(jsonObject, "rtnCode", -1);
                LogX.i("ScanQrcodeManger real resp rtnCode-----> " + rtnCode, false);
                if (rtnCode == 0) {
                    String packageName = JsonUtil.getStringValue(jsonObject,
                            "packageName");
                    String downloadUrl = JsonUtil.getStringValue(jsonObject,
                            "downloadUrl");

                    String appName = JsonUtil.getStringValue(jsonObject, "name");
                    String produceCode = JsonUtil.getStringValue(jsonObject, "code");

                    String hashType = JsonUtil.getStringValue(jsonObject, "hashType");
                    String hashValue = JsonUtil.getStringValue(jsonObject, "hash");
                    String appId = JsonUtil.getStringValue(jsonObject, "appid");
                    LogX.i("ScanQrcodeManger response ProduceCode-----> "
                            + produceCode, false);
                    QrcodeAppInfo qrcodeAppInfo = new QrcodeAppInfo();
                    qrcodeAppInfo.setQrcodeAppDownUrl(downloadUrl);
                    qrcodeAppInfo.setQrcodeAppPackage(packageName);
                    qrcodeAppInfo.setAppid(appId);
                    qrcodeAppInfo.setHashType(hashType);
                    qrcodeAppInfo.setHashValue(hashValue);
                    // The request id comes from the scanned string, not from the server answer;
                    // with fewer than three groups it stays empty.
                    String[] groupString = QrcodeUrlHelper.getStrGroup(scanResult);
                    String requestId = "";
                    if (groupString != null && groupString.length >= 3) {
                        requestId = groupString[2];
                    }
                    qrcodeAppInfo.setQrcodeAppOperationInfo(requestId);
                    qrcodeAppInfo.setName(appName);
                    // The cache key is the server's "code" field, while reads use the produce code
                    // from the scanned string, so a cached entry is found only when the two match.
                    // Saving happens before the callback, so the answer is cached even with no
                    // callback.
                    saveProduceCodeJsonFromServer(produceCode, json);
                    if (mAppInfoCallBack != null) {
                        mAppInfoCallBack.onAppInfoSuccess(qrcodeAppInfo);
                    }
                } else if (1 == rtnCode) {
                    LogX.i("ScanQrcodeManger json rtnCode -----> " + rtnCode, false);
                    dealAppInfoFail(4002);
                } else {
                    dealAppInfoFail(-304);
                }
            } catch (JSONException e) {
                LogX.e("JSONException: ", e, false);
                dealAppInfoFail(-304);
            }
        }
    }

    private String getQueryUrl(String produceCode) {
        // the query server is named by the setting qrcode.server (this machine by default)
        return System.getProperty("qrcode.server", "http://localhost") + "/urlServer/appinfo?code="
                + produceCode + "&hashType=MD5";
    }

    /**
     * With no stored callback the failure is dropped silently.
     */
    private void dealAppInfoFail(int errorCode) {
        if (mAppInfoCallBack != null) {
            mAppInfoCallBack.onAppInfoFail(errorCode);
        }
    }

    private void dealQueryFailCallBack(Context context, int errorCode, String scanResult) {
        // Without a context every code is reported as 4003.
        if (context == null) {
            LogX.e("dealScanFailCallBack context is null.", false);
            dealWithScanFailCall(4003, scanResult,
                    ExternalValueManager.getInstance().getExternalValue());
            return;
        }
        // Only for 4002 is the scan result replaced, by the output of
        // QrcodeUrlHelper.getQrcodeUrl. -303 and -304 are just logged, and every code is then
        // forwarded unchanged.
        if (4002 == errorCode) {
            scanResult = QrcodeUrlHelper.getQrcodeUrl(context, scanResult);
            LogX.i("ScanQrcodeManger dealScanFailCallBack NOT_SUPPORT_PRODUCE_QRCODE.", false);
        }  else if (-303 == errorCode) {
                LogX.i("ScanQrcodeManger dealScanFailCallBack SCAN_SDK_ERROR_NETWORK_FAIL.",
                        false);
        }  else if (-304 == errorCode) {
            LogX.i("ScanQrcodeManger dealScanFailCallBack SCAN_SDK_ERROR_REQUEST_FAIL.", false);
        }
        dealWithScanFailCall(errorCode, scanResult,
                ExternalValueManager.getInstance().getExternalValue());
    }

    /**
     * get qrcode appinfo by sp
     *
     * @param context Context
     * @param scanResult scan result
     * @return QrcodeAppInfo
     */
    public QrcodeAppInfo getQrcodeAppInfoBySpJson(Context context, String scanResult) {
        // Returns null on a null context, no produce code, no entry, no separator, empty JSON or
        // an expired time; otherwise returns what getQrcodeAppInfoInSp builds.
        QrcodeAppInfo qrcodeAppInfo = null;
        if (context == null) {
            LogX.e("ScanQrcodeManger getQrcodeAppInfoBySpJson context is null.", false);
            return null;
        }
        String produceCode = getProduceCode(scanResult);
        if (TextUtils.isEmpty(produceCode)) {
            LogX.d("ScanQrcodeManger getQrcodeAppInfoBySpJson "
                    + "scanResult produceCode is not exist.", false);
            return null;
        }
        SqrcodePreferences preferences = SqrcodePreferences.getInstance(context
                .getApplicationContext());
        // Entries are keyed by produce code, in the format written by
        // saveProduceCodeJsonFromServer.
        String spJson = preferences.getString(produceCode, "");
        if (TextUtils.isEmpty(spJson)) {
            LogX.d("ScanQrcodeManger getQrcodeAppInfoBySpJson spJson is not exist.", false);
            return null;
        } else {
            String[] spJsonGroup = null;
            // the saved time follows the last separator, the json itself may contain it
            int separatorIndex = spJson.lastIndexOf("_");
            // "{\"a\":1}_5000" splits into "{\"a\":1}" and "5000"; without any underscore the
            // entry is rejected.
            if (separatorIndex != -1) {
                spJsonGroup = new String[] {spJson.substring(0, separatorIndex),
                        spJson.substring(separatorIndex + 1)};
            }
            if (spJsonGroup != null && spJsonGroup.length >= 2) {
                String jsonValue = spJsonGroup[0];
                String spTime = spJsonGroup[1];
                if (TextUtils.isEmpty(jsonValue)) {
                    LogX.d("ScanQrcodeManger getQrcodeAppInfoBySpJson jsonValue is null.", false);
                    return null;
                }
                // An expired or unparseable entry is removed, so the next lookup for this produce
                // code goes to the server.
                if (!isValidProduceCode(spTime)) {
                    LogX.d("ScanQrcodeManger getQrcodeAppInfoBySpJson spJson is expire.", false);
                    SqrcodePreferences.getInstance(context).removeKeyValue(produceCode);
                    return null;
                }
                qrcodeAppInfo = getQrcodeAppInfoInSp(jsonValue, scanResult);
            } else {
                LogX.d("ScanQrcodeManger getQrcodeAppInfoBySpJson spJsonGroup error.", false);
                return null;
            }
        }
        return qrcodeAppInfo;
    }

    /**
     * Returns "" when the string has fewer than three groups, which getQrcodeAppInfoBySpJson
     * treats as not cached.
     */
    private String getProduceCode(String scanResult) {
        String produceCode = "";
        String[] groupString = QrcodeUrlHelper.getStrGroup(scanResult);
        if (groupString != null && groupString.length >= 3) {
            produceCode = groupString[1];
        }
        return produceCode;
    }

    private boolean isValidProduceCode(String spTime) {
        if (TextUtils.isEmpty(spTime)) {
            LogX.i("ScanQrcodeManger isExpireProduceCode spTime is null.", false);
            return false;
        }
        // The limit 1296000000 ms equals 15 × 86400000 ms. A save time equal to or later than now,
        // for example after the clock moved back, gives a difference of zero or less and counts as
        // expired.
        long currentTmie = System.currentTimeMillis();
        long saveTime = 0L;
        try {
            // An unparseable time leaves saveTime at 0, so the difference is the whole current
            // time, far over 15 days, and the entry counts as expired.
            saveTime = Long.parseLong(spTime);
        } catch (NumberFormatException e) {
            LogX.e("ScanQrcodeManger convert to Long exception.", e, false);
        }
        // cached entries stay valid for 15 days
        if (currentTmie - saveTime > 0L
                && currentTmie - saveTime <= 1296000000L) {
            LogX.i("ScanQrcodeManger isValidProduceCode spTime is valid.", false);
            return true;
        } else {
            LogX.i("ScanQrcodeManger isValidProduceCode spTime is expire.", false);
            return false;
        }
    }

    /**
     * Returns null when json or scanResult is empty, or when parsing throws a JSONException before
     * the object is built.
     */
    private QrcodeAppInfo getQrcodeAppInfoInSp(String json, String scanResult) {
        QrcodeAppInfo qrcodeAppInfo = null;
        if (TextUtils.isEmpty(json)) {
            LogX.e("ScanQrcodeManger getQrcodeAppInfoInSp json is null.", false);
            return null;
        }
        if (TextUtils.isEmpty(scanResult)) {
            LogX.i("ScanQrcodeManger getQrcodeAppInfoInSp scanResult is null.", false);
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String packageName = JsonUtil
                    .getStringValue(jsonObject, "packageName");
            final String downloadUrl = JsonUtil.getStringValue(jsonObject, "downloadUrl");
            String appName = JsonUtil.getStringValue(jsonObject, "name");
            final String appId = JsonUtil.getStringValue(jsonObject, "appid");
            String hashType = JsonUtil.getStringValue(jsonObject, "hashType");
            String hashValue = JsonUtil.getStringValue(jsonObject, "hash");

            qrcodeAppInfo = new QrcodeAppInfo();
            qrcodeAppInfo.setQrcodeAppDownUrl(downloadUrl);
            qrcodeAppInfo.setQrcodeAppPackage(packageName);
            qrcodeAppInfo.setHashType(hashType);
            qrcodeAppInfo.setHashValue(hashValue);
            qrcodeAppInfo.setAppid(appId);
            // The request id is taken the same way as in dealQueryResult, so cached and fresh
            // answers fill the same fields.
            String[] groupString = QrcodeUrlHelper.getStrGroup(scanResult);
            String requestId = "";
            if (groupString != null && groupString.length >= 3) {
                requestId = groupString[2];
            }
            qrcodeAppInfo.setQrcodeAppOperationInfo(requestId);
            qrcodeAppInfo.setName(appName);
        } catch (JSONException e) {
            LogX.e("ScanQrcodeManger getQrcodeAppInfoInSp JSONException: ", e, false);
        }
        return qrcodeAppInfo;
    }

    private void saveProduceCodeJsonFromServer(String produceCode, String jsonValue) {
        LogX.i("ScanQrcodeManger saveProduceCodeJsonFromServer.", false);
        if (TextUtils.isEmpty(produceCode)) {
            LogX.d("ScanQrcodeManger saveProduceCodeJsonFromServer produceCode is null.", false);
            return;
        }
        if (TextUtils.isEmpty(jsonValue)) {
            LogX.d("ScanQrcodeManger saveProduceCodeJsonFromServer sp jsonValue is null.", false);
            return;
        }
        // Written as JSON, underscore, time so that lastIndexOf in getQrcodeAppInfoBySpJson splits
        // it back. For example {"x":"a_b"} saved at 5000 becomes {"x":"a_b"}_5000 and splits back
        // correctly, since the time itself has no underscore.
        String saveTimeStr = String.valueOf(System.currentTimeMillis());
        // stored as "<json>_<save time>"
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(jsonValue).append("_").append(saveTimeStr);
        // mContext stays null only while no start call has got past its context check; the answer
        // is then not cached, but the callback still runs.
        if (mContext != null) {
            SqrcodePreferences.getInstance(mContext).putString(produceCode,
                    stringBuffer.toString());
        } else {
            LogX.e("ScanQrcodeManger saveProduceCodeJsonFromServer mContext is null.", false);
        }
    }
}
