/*
 * Queries the app store API over OkHttp for a quick-app package name, either by package name (type
 * 0, rpk.appInfo) or by searching on an app name (type 1, rpk.searchApp), and reports the outcome
 * asynchronously. request stores the query, builds or replaces the client, posts a URL-encoded
 * form body and enqueues the call. The OkHttp callback then passes through parseResponse, then
 * parseBody, then one of the two JSON parsers. Connection errors, a 404 or a body that fails to
 * parse first let the inherited goQueryDnsBackUp take over, and newRequest replays the stored
 * query. Results reach the QueryRpkCallBack through a main-looper Handler.
 */
package com.huawei.fastengine.fastview.checkRpk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastengine.fastview.HttpsSetting;
import com.huawei.fastengine.fastview.QueryRpkCallBack;
import com.huawei.fastengine.fastview.dnsbackup.DnsBackUpRequest;
import com.huawei.fastengine.fastview.dnsbackup.DnsHostNameVerifier;
import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;
import com.huawei.fastengine.fastview.util.DeviceUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RpkInfoHttpRequest extends DnsBackUpRequest<String> {
    private static final String TAG = "RpkInfoHttpRequest";

    // The store's API address: the system property fastengine.store.url, this machine by default.
    private static final String URL = System.getProperty("fastengine.store.url", "https://localhost/hwmarket/api/tlsApis");

    /**
     * rtnCode value the store returns for a successful query.
     */
    private static final int RESP_SUC = 0;

    public static final String CONTENT_TYPE_URLENCODED = "application/x-www-form-urlencoded";

    private Context mContext;

    /**
     * Non-null while a call is in flight; request refuses a new query until onFailure or
     * onResponse clears it, so one instance runs one query at a time.
     */
    private Call mLastCall;

    /**
     * Created lazily on the first request and bound to the main looper, so every callback runs on
     * the UI thread.
     */
    private Handler mUiHandler;

    /**
     * Built by the first request with that call's timeout and reused afterwards, unless the isIp
     * branch replaces it.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * queryKey, timeout and queryType keep the last query so newRequest can repeat it unchanged.
     */
    private String queryKey;

    private int timeout;

    private int queryType;

    private QueryRpkCallBack mCallBack;

    /**
     * Registers the store URL as the backup-aware address; getDnsBackupUrl is read again on every
     * request and every retry decision.
     */
    public RpkInfoHttpRequest(Context context) {
        super(context);
        mContext = context;
        setDnsBackupUrl(URL);
    }

    @Override
    public void newRequest(String url) {
        request(queryKey, queryType, timeout, mCallBack);
    }

    @Override
    public String newRequestT(String url) {
        return null;
    }

    public void setCallBack(QueryRpkCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Returns false for a null queryKey, for a call already pending, or for a malformed backup URL
     * (after posting error 8001); true means the call was enqueued.
     */
    public boolean request(String queryKey, int queryType, int timeout, QueryRpkCallBack callback) {
        FastViewLogUtils.d(TAG, "pkgName--------------->" + queryKey);
        if (queryKey == null || mLastCall != null) {
            return false;
        }
        this.queryKey = queryKey;
        this.mCallBack = callback;
        this.queryType = queryType;
        this.timeout = timeout;
        // Timeouts are in seconds and fixed when the client is first built, so a later request
        // with a different timeout keeps the old values on this path.
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpsSetting.initSSLSocket(builder, mContext);
            builder.connectTimeout(timeout, TimeUnit.SECONDS);
            builder.writeTimeout(timeout, TimeUnit.SECONDS);
            builder.readTimeout(timeout, TimeUnit.SECONDS);
            mOkHttpClient = builder.build();
        }
        if (mUiHandler == null) {
            mUiHandler = new Handler(Looper.getMainLooper());
        }
        Request.Builder requestBuilder = new Request.Builder();
        // When isIp is true, a fresh client is built whose hostname verifier is given the URL's
        // host; it replaces the shared client for this and later calls.
        if (isIp()) {
            try {
                URL url = new URL(getDnsBackupUrl());
                OkHttpClient.Builder ipBuilder = new OkHttpClient.Builder();
                HttpsSetting.initSSLSocket(ipBuilder, mContext);
                ipBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
                ipBuilder.writeTimeout(timeout, TimeUnit.SECONDS);
                ipBuilder.readTimeout(timeout, TimeUnit.SECONDS);
                ipBuilder.hostnameVerifier(new DnsHostNameVerifier(url.getHost()));
                mOkHttpClient = ipBuilder.build();
            } catch (MalformedURLException e) {
                Log.d(TAG, "url error.");
                onHttpError(8001, e);
                return false;
            }
        }
        requestBuilder.url(getDnsBackupUrl());
        // Types 0 and 1 build a form map; any other type yields null params and therefore an empty
        // body.
        requestBuilder.post(RequestBody.create(MediaType.parse(CONTENT_TYPE_URLENCODED), getRequestBody(getRequestParam(queryType, queryKey))));
        Request request = requestBuilder.build();
        Call call = mOkHttpClient.newCall(request);
        // Set before enqueue so a second request made while this one runs is refused.
        mLastCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mLastCall = null;
                // Only these connection-level failures are offered to the DNS backup; if it takes
                // over, nothing is reported here, otherwise the IOException becomes error 8001.
                if (e instanceof SSLException || e instanceof ConnectException
                    || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                    if (goQueryDnsBackUp(getDnsBackupUrl(), e.getMessage())) {
                        return;
                    }
                }
                onHttpError(8001, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLastCall = null;
                parseResponse(queryType, response);
            }
        });

        return true;
    }

    /**
     * Type 0 maps to the appInfo parameters, type 1 to the search parameters; other values return
     * null.
     */
    private Map<String, String> getRequestParam(int type, String queryKey) {
        if (type == 0) {
            return getRequestappInfoParam(queryKey);
        } else if (type == 1) {
            return getRequestsearchAppParam(queryKey);
        }
        return null;
    }

    private Map<String, String> getRequestappInfoParam(String pkgName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", " ");
        params.put("method", "rpk.appInfo");
        params.put("phoneType", Build.MODEL);
        params.put("androidVer", Build.VERSION.RELEASE);
        params.put("emuiVer", DeviceUtils.systemPropertiesGet("ro.build.version.emui"));
        params.put("engineVer", "0");
        params.put("pkgName", pkgName);
        params.put("supportRpkType", "1");
        return params;
    }

    private Map<String, String> getRequestsearchAppParam(String keyWords) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", " ");
        params.put("method", "rpk.searchApp");
        params.put("phoneType", Build.MODEL);
        params.put("androidVer", Build.VERSION.RELEASE);
        params.put("emuiVer", DeviceUtils.systemPropertiesGet("ro.build.version.emui"));
        params.put("engineVer", "0");
        params.put("keyWords", keyWords);
        // Asks for the first page of at most five results, matching the five entries
        // parseRequestsearchApp scans.
        params.put("reqPageNum", "1");
        params.put("maxResults", "5");
        params.put("supportRpkType", "1");
        return params;
    }

    /**
     * Joins entries as key=value pairs with '&', URL-encoding each value as UTF-8 and leaving
     * empty or null values blank. For {method=rpk.searchApp, keyWords=a b} it gives
     * method=rpk.searchApp&keyWords=a+b, in HashMap order. A null or empty map, or an encoding
     * failure, gives an empty string.
     */
    private String getRequestBody(Map<String, String> params) {
        try {
            if (params == null || params.isEmpty()) {
                return "";
            }
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = "";
                if (!TextUtils.isEmpty(entry.getValue())) {
                    value = URLEncoder.encode(entry.getValue(), "UTF-8");
                }
                body.append(entry.getKey()).append("=").append(value).append("&");
            }
            // Drops the trailing '&' left by the last pair.
            body.deleteCharAt(body.length() - 1);
            return body.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Maps the HTTP outcome to error codes: 8002 for a null response, the HTTP status itself for a
     * non-2xx reply, and 8003 for a missing body; a 404 is first offered to the DNS backup.
     */
    private void parseResponse(int type, Response response) {
        if (response == null) {
            onHttpError(8002,
                new Exception("http response is null"));
            return;
        }
        if (!response.isSuccessful()) {
            // The status code stays readable after close; the body is never read on this path.
            response.close();
            if (response.code() == HttpURLConnection.HTTP_NOT_FOUND
               && goQueryDnsBackUp(getDnsBackupUrl(), "response HTTP_NOT_FOUND.")) {
                return;
            }
            onHttpError(response.code(),
                new Exception("http response code not equal http ok"));
            return;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            onHttpError(8003,
                new Exception("http response body is null"));
            return;
        }
        parseBody(type, responseBody);
    }

    private void parseBody(int type, ResponseBody responseBody) {
        String resultDesc = "";
        try {
            // Reading the body consumes it; a parse failure or any exception from the parsers
            // below lands in the catch, which tries the DNS backup before reporting 8004.
            String responseBodyString = responseBody.string();
            FastViewLogUtils.d(TAG, "responseBody.string() " + responseBodyString);
            JSONObject resultObj = JSONObject.parseObject(responseBodyString);
            if (resultObj == null) {
                Log.e(TAG, "parseBody resultObj null");
                onFail(8004, "can not search this rpk");
                return;
            }
            // getIntValue yields 0 for a missing rtnCode, so a reply without that field is handled
            // as a success.
            int rtnCode = resultObj.getIntValue("rtnCode");
            if (rtnCode == RESP_SUC) {
                // With rtnCode 0 and a type other than 0 or 1, no callback is posted.
                if (type == 0) {
                    parseRequestappInfo(resultObj);
                } else if (1 == type) {
                    parseRequestsearchApp(resultObj);
                }
            } else {
                // resultDesc is only logged; the callback gets the rtnCode instead, so rtnCode 3
                // gives "can not search this rpk rtnCode 3".
                resultDesc = resultObj.getString("resultDesc");
                FastViewLogUtils.w(TAG, "parseBody resultDesc " + resultDesc);
                onFail(8004,
                        "can not search this rpk rtnCode " + String.valueOf(rtnCode));
            }
        } catch (Exception e) {
            if (goQueryDnsBackUp(getDnsBackupUrl(), "parseResponse error.")) {
                return;
            }
            Log.e(TAG, "parseBody Exception ");
            onFail(8004, "parseBody Exception " + e.getMessage());
        }
    }

    /**
     * Reports the pkgName of the first of at most five rpks entries whose appName equals queryKey
     * exactly; 8 entries are scanned as 5, 3 entries as 3. No match, an empty pkgName or a missing
     * rpks array gives 8004.
     */
    private void parseRequestsearchApp( JSONObject resultObj) {
        JSONArray rpkInfos = resultObj.getJSONArray("rpks");
        if (rpkInfos != null) {
            String pkgName = "";
            String appName = "";
            int rpksSize = rpkInfos.size();
            int maxSize = 5;
            if (rpksSize <= 5) {
                maxSize = rpksSize;
            }
            for (int i = 0; i < maxSize; i++) {
                JSONObject rpkInfo = rpkInfos.getJSONObject(i);
                if (rpkInfo != null) {
                    appName = rpkInfo.getString("appName");
                    if (queryKey.equals(appName)) {
                        pkgName = rpkInfo.getString("pkgName");
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(pkgName)) {
                onSuccess(pkgName);
            } else {
                onFail(8004, "can not search this rpk");
            }
        } else {
            Log.e(TAG, "parseBody rpks in null ");
            onFail(8004, "can not search this rpk");
        }
    }

    private void parseRequestappInfo(JSONObject resultObj) {
        // Reports rpkInfo.pkgName as it is, so an absent field reaches onSuccess as null.
        JSONObject rpkInfo = resultObj.getJSONObject("rpkInfo");
        if (rpkInfo != null) {
            String pkgName = rpkInfo.getString("pkgName");
            onSuccess(pkgName);
        } else {
            Log.e(TAG, "parseBody rpkInfo in null ");
            onFail(8004, "can not search this rpk");
        }
    }

    /**
     * The three reporters post to the main looper and drop the result when no callback was set;
     * 8004 is the code for every lookup or parsing failure.
     */
    private void onFail(final int retCode, final String resultDesc) {
        if (mCallBack != null && mUiHandler != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onFail(retCode, resultDesc);
                }
            });
        }
    }

    private void onSuccess(final String resultDesc) {
        if (mCallBack != null && mUiHandler != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onSuccess(resultDesc);
                }
            });
        }
    }

    /**
     * Logs only the code; the exception itself goes to the callback.
     */
    private void onHttpError(final int errorCode, final Exception e) {
        Log.e(TAG, "onHttpError errorCode e " + String.valueOf(errorCode));
        if (mCallBack != null && mUiHandler != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onHttpError(errorCode, e);
                }
            });
        }
    }
}
