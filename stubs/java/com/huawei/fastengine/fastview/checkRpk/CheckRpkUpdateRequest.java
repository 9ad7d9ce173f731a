/*
 * Stand-in for the quick-app card engine's CheckRpkUpdateRequest
 * (com.huawei.fastengine.fastview.checkRpk): the app store's quick-app update check. The app store
 * is not here, so it answers as a store that has no update: rtnCode 0 and an empty rpkInfo list.
 */
package com.huawei.fastengine.fastview.checkRpk;

import android.content.Context;

import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRpkUpdateRequest {
    public CheckRpkUpdateRequest(Context context) {
    }

    public String requestServer(StringBuilder params, String url) {
        FastViewLogUtils.i("CheckRpkUpdateRequest", "no update from the app store stand-in for " + url);
        try {
            return new JSONObject().put("rtnCode", 0).put("rpkInfo", new JSONArray()).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
