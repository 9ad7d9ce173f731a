/*
 * Client for the agreement user service, whose URL comes from AgreementConfig. It reports whether
 * the user agreed, through uploadSignResult, and queries the stored sign records, through
 * querySignReport. Both build a parameter map holding a service name, the access token from
 * AccountInfo and a JSON request string, then send it as a form body through sendPostRequest.
 * Answers arrive on an OkHttp worker thread: DualCallback onAccept or onReject for the upload, and
 * TmsCallback onResult or onError for the query. getInstance lazily creates one shared instance,
 * which holds no state of its own.
 */
package app.util;

import android.text.TextUtils;

import inquiry.service.AccountInfo;

import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SignRequestClient
 *
 */
public class SignRequestClient {
    /**
     * Created on the first getInstance call; the synchronized getter stops two threads from each
     * creating an instance.
     */
    public static SignRequestClient instance;

    /**
     * A single instance
     *
     * @return A single instance
     */
    public static synchronized SignRequestClient getInstance() {
        if (instance == null) {
            instance = new SignRequestClient();
        }
        return instance;
    }

    /**
     * upload sign result
     *
     * @param dualCallback DualCallback
     * @param isAgree  indicates whether the agreement is signed
     */
    public void uploadSignResult(DualCallback dualCallback, boolean isAgree) {
        Map<String, Object> reportParams = new HashMap<>();
        try {
            // All JSON is built before any entry is put, so if building throws, the map stays
            // empty and the POST is still sent, with no form fields.
            buildSignParams(isAgree, reportParams);
        } catch (JSONException e) {
            HagLogger.logError("HttpRequestUtil","sendUserSignResult generate params error");
            HagLogger.logError("HttpRequestUtil","exception:" + e.getMessage());
        }

        String url = AgreementConfig.getInstance().getUserServiceUrl();
        sendPostRequest(url, reportParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                rejectCallback(dualCallback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                handleResponse(response);
            }

            private void handleResponse(okhttp3.Response response) throws IOException {
                boolean success = false;
                // Only HTTP 200 has its body read; any other code closes the response unread and
                // leads to onReject.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // checkSignResult reads the body as a string, which also consumes and closes
                    // the response.
                    success = checkSignResult(response, success);
                } else {
                    response.close();
                }
                if (success) {
                    notifyListener(dualCallback);
                } else {
                    rejectCallback(dualCallback);
                    HagLogger.logDebug("HttpRequestUtil","upload sign result failed");
                }
            }

            private void rejectCallback(DualCallback dualCallback) {
                if (dualCallback != null) {
                    dualCallback.onReject();
                }
            }
        });
    }

    public final void notifyListener(DualCallback dualCallback) {
        if (dualCallback != null) {
            dualCallback.onAccept();
        }
    }

    /**
     * Returns true only when the body is JSON whose errorCode is 0. A non-JSON body or a missing
     * errorCode throws JSONException, which is logged and leaves success as passed in, false from
     * handleResponse.
     */
    public final boolean checkSignResult(okhttp3.Response response, boolean success) throws IOException {
        try {
            JSONObject json = new JSONObject(response.body().string());
            // 0 indicates success
            if (json.getInt("errorCode") == 0) {
                HagLogger.logDebug("HttpRequestUtil","upload Sign Success Result");
                success = true;
            }
        } catch (JSONException e) {
            HagLogger.logError("HttpRequestUtil",e.getMessage());
        }
        return success;
    }

    /**
     * Puts request as the text {"signInfo":[{agrType, country, branchId, language, isAgree}]},
     * together with the service name as.user.sign and the current access token.
     */
    public final void buildSignParams(boolean isAgree, Map<String, Object> reportParams) throws JSONException {
        JSONObject reportObject = new JSONObject();
        reportObject.put("agrType", 10116);
        reportObject.put("country", "cn");
        reportObject.put("branchId", 1);
        reportObject.put("language", "zh_cn");
        reportObject.put("isAgree", isAgree);

        JSONArray signArray = new JSONArray();
        signArray.put(reportObject);

        JSONObject signObject = new JSONObject();
        signObject.put("signInfo", signArray);

        reportParams.put("nsp_svc", "as.user.sign");
        reportParams.put("access_token", AccountInfo.getAccessToken());
        reportParams.put("request", signObject.toString());
    }

    /**
     * querySignReport
     *
     * @param tmsCallback TmsCallback
     */
    public void querySignReport(TmsCallback tmsCallback) {
        AgreementConfig agreementConfig = AgreementConfig.getInstance();
        if (TextUtils.isEmpty(agreementConfig.getUserServiceUrl())) {
            HagLogger.logError("HttpRequestUtil","querySignReportRequest \uff1aURL is null");
            if (tmsCallback != null) {
                tmsCallback.onError();
            }
            return;
        }

        Map<String, Object> reportParams = new HashMap<>();
        try {
            buildReportParams(reportParams);
            // the access token is left out of the log
            HagLogger.logDebug("HttpRequestUtil","reportParams" + reportParams.keySet().toString());
        } catch (JSONException e) {
            HagLogger.logError("HttpRequestUtil","querySignReportRequest generate params error");
            HagLogger.logError("HttpRequestUtil","exception:" + e.getMessage());
            // On a build failure the method returns without sending a request and without calling
            // tmsCallback.
            return;
        }

        String url = agreementConfig.getUserServiceUrl();
        sendPostRequest(url, reportParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HagLogger.logError("HttpRequestUtil","querySignReportRequest failed : " + e.getMessage());
                final TmsCallback callback = tmsCallback;
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                handleReportResponse(response, tmsCallback);
            }
        });
    }

    /**
     * Same shape as buildSignParams, but the array sits under agrInfo, has no language or isAgree,
     * adds obtainVersion false and uses the service name as.user.query.
     */
    public final void buildReportParams(Map<String, Object> reportParams) throws JSONException {
        JSONObject reportObject = new JSONObject();
        reportObject.put("agrType", 10116);
        reportObject.put("country", "cn");
        reportObject.put("branchId", 1);
        JSONArray reportArray = new JSONArray();
        reportArray.put(reportObject);

        JSONObject requestObject = new JSONObject();
        requestObject.put("agrInfo", reportArray);
        requestObject.put("obtainVersion",false);

        reportParams.put("nsp_svc", "as.user.query");
        reportParams.put("access_token", AccountInfo.getAccessToken());
        reportParams.put("request", requestObject.toString());
    }

    /**
     * The body is read once, before the status check, because string() consumes and closes it;
     * parseReportBody then works from that copy.
     */
    public final void handleReportResponse(okhttp3.Response response, TmsCallback tmsCallback) throws IOException {
        HagLogger.logInfo("HttpRequestUtil","querySignReportRequest responseData code===" + response.code());
        String bodyStr = response.body().string();
        try {
            parseReportBody(response, tmsCallback, bodyStr);
        } catch (JSONException e) {
            HagLogger.logError("HttpRequestUtil","parse querySignReportRequest data error:" + e.getMessage());
            if (tmsCallback != null) {
                tmsCallback.onError();
            }
        }
    }

    /**
     * The body is parsed even for a non-200 status, so a non-JSON error page throws JSONException
     * and reaches onError through the caller's catch. A JSON body with a non-200 status goes to
     * onError directly. On 200 with errorCode 0, the signInfo field is handed to onResult as a
     * string.
     */
    public final void parseReportBody(okhttp3.Response response, TmsCallback tmsCallback, String bodyStr) throws JSONException {
        JSONObject bodyJson = new JSONObject(bodyStr);
        if (response.code() != HttpURLConnection.HTTP_OK) {
            if (tmsCallback != null) {
                tmsCallback.onError();
            }
            return;
        }
        int errorCode = bodyJson.getInt("errorCode");
        if (errorCode != 0) {
            HagLogger.logInfo("HttpRequestUtil","querySignReportRequest error code===" + errorCode);
            if (tmsCallback != null) {
                tmsCallback.onError();
            }
            return;
        }
        if (tmsCallback != null) {
            tmsCallback.onResult(bodyJson.getString("signInfo"));
        }
    }
    /**
     * Sends a form-encoded POST asynchronously with a fresh OkHttpClient; every map value must be
     * non-null, because toString is called on it. enqueue returns at once, and the callback later
     * runs on an OkHttp worker thread rather than the main thread, so UI work must be posted back
     * by the caller.
     */
    public static void sendPostRequest(String url, Map<String, Object> reportParams,
                                        Callback callback) {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        okhttp3.FormBody.Builder bodyBuilder = new okhttp3.FormBody.Builder();

        for (Map.Entry<String, Object> entry : reportParams.entrySet()) {
            bodyBuilder.add(entry.getKey(), entry.getValue().toString());
        }

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(url);
        requestBuilder.header("contentType", okhttp3.MediaType.parse("application/json").toString());
        requestBuilder.post(bodyBuilder.build());
        okhttp3.Request request = requestBuilder.build();
        Call httpClient = client.newCall(request);
        HagLogger.logError("HttpRequestUtil", "send Request");
        httpClient.enqueue(callback);
    }

}
