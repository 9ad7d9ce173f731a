/*
 * Stand-in for the quick-app card engine's CheckRpkUpdateRequest
 * (com.huawei.fastengine.fastview.checkRpk): the app store's quick-app update check. It posts the
 * form parameters it is given to the given URL, as RpkInfoHttpRequest does (OkHttp, HttpsSetting),
 * and waits for the answer: the body of a successful response, or "" when there is none.
 */
package com.huawei.fastengine.fastview.checkRpk;

import android.content.Context;

import com.huawei.fastengine.fastview.HttpsSetting;
import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheckRpkUpdateRequest {
    private static final String TAG = "CheckRpkUpdateRequest";

    private final OkHttpClient client;

    public CheckRpkUpdateRequest(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpsSetting.initSSLSocket(builder, context);
        client = builder.connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    }

    public String requestServer(StringBuilder params, String url) {
        try {
            Request request = new Request.Builder().url(url).post(RequestBody.create(
                MediaType.parse(RpkInfoHttpRequest.CONTENT_TYPE_URLENCODED), params.toString())).build();
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    return response.body().string();
                }
                FastViewLogUtils.w(TAG, "the app store answered " + response.code());
            }
        } catch (IOException | IllegalArgumentException e) {
            FastViewLogUtils.e(TAG, "no answer from the app store at " + url + ": " + e.getMessage());
        }
        return "";
    }
}
