/*
 * Looks up the app name of a quick-app package by sending the store's rpk.upgrade method for that
 * single package and reading the first returned rpkInfo entry. getAppName builds a form map with
 * the package wrapped in a JSON array and encodes it through requestParams. It then hands the
 * result to CheckRpkUpdateRequest.requestServer and passes any non-empty reply to handleResponse.
 * Failures at each step end in a null return rather than an exception. getLanguage and
 * requestParams are static helpers with no shared state.
 */
package com.huawei.fastengine.fastview.checkRpk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;
import com.huawei.fastengine.fastview.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QueryRpkInfo
 */
public class RpkInfoQuerier {

    private static final String TAG = "RpkInfoQuerier";

    // The store's API address: the system property fastengine.store.url, this machine by default.
    String RPKUPDATE_URL = System.getProperty("fastengine.store.url", "https://localhost/hwmarket/api/tlsApis");

    /**
     * getAppName
     *
     * @param context context
     * @param pkgName pkgName
     * @return String String
     */
    public String getAppName(Context context, String pkgName) {
        // Returns null when encoding fails, when the server reply is empty, or when handleResponse
        // finds no usable entry; a JSONException while building the rpks array is logged and also
        // gives null.
        String appName = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("method", "rpk.upgrade");
            map.put("phoneType", Build.MODEL);
            map.put("androidVer", Build.VERSION.RELEASE);
            map.put("emuiApiLevel", DeviceUtils.systemPropertiesGet("ro.build.version.emui"));
            map.put("zone", "CN");
            map.put("locale", getLanguage(context));
            map.put("engineVer", "0");
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("pkgName", pkgName);
            object.put("versionCode", "0");
            object.put("versionName", "");
            array.put(object);
            // The array travels as a JSON text value such as
            // [{"pkgName":"p","versionCode":"0","versionName":""}] before URL encoding.
            map.put("rpks", array.toString());
            map.put("supportRpkType", String.valueOf(FastSDKEngine.getSupportRpkType(context)));
            StringBuilder paramsRequest = RpkInfoQuerier.requestParams(map);
            if (paramsRequest == null) {
                FastViewLogUtils.e(TAG, "paramsRequest null");
                return null;
            }
            CheckRpkUpdateRequest request = new CheckRpkUpdateRequest(context);
            // Only a non-empty reply string is parsed; an empty or null one leaves appName null.
            String response = request.requestServer(paramsRequest, RPKUPDATE_URL);
            if (!TextUtils.isEmpty(response)) {
                FastViewLogUtils.d(TAG, "kai CheckRpkUpdateTask response" + response);
                appName = handleResponse(response);
            }
        } catch (JSONException e) {
            FastViewLogUtils.e(TAG, "JSONException");
        }
        return appName;
    }

    /**
     * Accepts only rtnCode 0 (optInt also gives 0 when the field is absent) and reads the first
     * rpkInfo element. The name is returned only when both appId and appName are non-empty. A
     * missing rpkInfo array, appId or appName field makes the get calls throw JSONException, which
     * is caught and returns null.
     */
    private String handleResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("rtnCode") == 0) {
                FastViewLogUtils.i(TAG, "rpk checkupload success!");
                JSONArray rpkInfoArr = jsonObject.getJSONArray("rpkInfo");
                if (null == rpkInfoArr || rpkInfoArr.length() <= 0) {
                    return null;
                }
                if (rpkInfoArr.length() >= 1) {
                    JSONObject rpkInfo = rpkInfoArr.getJSONObject(0);
                    if (rpkInfo == null) {
                        return null;
                    }
                    String appId = rpkInfo.getString("appId");
                    String appName = rpkInfo.getString("appName");
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
                        FastViewLogUtils.d(TAG, " CheckRpkUpdateTask appName" + appName);
                        return appName;
                    } else {
                        return null;
                    }
                }
            }
        } catch (JSONException e) {
            FastViewLogUtils.e(TAG, "JSONException.");
            return null;
        }
        return null;
    }

    /**
     * language
     *
     * @param context context
     * @return String
     */
    public static String getLanguage(Context context) {
        // Joins the locale's language and country with an underscore, so zh and CN give zh_CN, and
        // an empty country gives a trailing underscore such as en_.
        Configuration configuration = context.getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        String countr = configuration.locale.getCountry();
        return language + "_" + countr;
    }

    /**
     * param
     *
     * @param params params
     * @return StringBuilder
     */
    public static StringBuilder requestParams(Map<String, String> params) {
        // Uses the same form encoding as the HTTP request class: UTF-8 URL-encoded values, empty
        // or null values sent as key=, and pairs joined by '&' in map order with the final '&'
        // removed. A null or empty map, or an unsupported encoding, returns null, which getAppName
        // treats as failure.
        try {
            if (null != params && !params.isEmpty()) {
                StringBuilder body = new StringBuilder();
                Set<Map.Entry<String, String>> paryLink = params.entrySet();
                Iterator<Map.Entry<String, String>> mapIter = paryLink.iterator();
                while (mapIter.hasNext()) {
                    Map.Entry<String, String> entry = mapIter.next();
                    String value = "";
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        value = URLEncoder.encode(entry.getValue(), "UTF-8");
                    }
                    body.append(entry.getKey()).append("=").append(value).append("&");
                }
                body.deleteCharAt(body.length() - 1);
                return body;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
