/*
 * Stand-in for the quick-app card engine's OpenFastAppEngine (com.huawei.fastengine.fastview):
 * opens a quick app's page in the engine (PackageUtils, setting hag.fastengine.package) through
 * the Intent of its deep link, hap://app/<package>[/<page>][?<params>]. A page given as a whole
 * deep link is used as it is; a page path keeps its own query. Page parameters are added to that
 * query: a JSON object as query parameters, other text as it is. The app's name and the shortcut
 * wish go along as extras "appName" and "createShortCut".
 */
package com.huawei.fastengine.fastview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.download.utils.PackageUtils;
import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;
import com.huawei.fastengine.fastview.startFastappEngine.bean.RpkPageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class OpenFastAppEngine {
    private static final String TAG = "OpenFastAppEngine";

    private static final OpenFastAppEngine INSTANCE = new OpenFastAppEngine();

    public static OpenFastAppEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Returns whether the engine's screen was started. The last argument is not used by the
     * stand-in.
     */
    public boolean openFastApp(Context context, RpkPageInfo pageInfo, boolean reserved) {
        if (context == null || pageInfo == null || TextUtils.isEmpty(pageInfo.getPackageName())) {
            FastViewLogUtils.w(TAG, "no quick app to open");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, deepLink(pageInfo));
        intent.setPackage(PackageUtils.getEnginePackage());
        intent.putExtra("appName", pageInfo.getAppName());
        intent.putExtra("createShortCut", pageInfo.isCreateShortCut());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            FastViewLogUtils.e(TAG, "the quick app engine is not installed");
            return false;
        }
    }

    static Uri deepLink(RpkPageInfo pageInfo) {
        String page = pageInfo.getPageUri();
        Uri.Builder builder;
        if (!TextUtils.isEmpty(page) && page.startsWith("hap://")) {
            builder = Uri.parse(page).buildUpon();
        } else {
            builder = new Uri.Builder().scheme("hap").authority("app").appendPath(pageInfo.getPackageName());
            if (!TextUtils.isEmpty(page)) {
                Uri pageUri = Uri.parse(page);
                for (String segment : pageUri.getPathSegments()) {
                    builder.appendPath(segment);
                }
                builder.encodedQuery(pageUri.getEncodedQuery());
            }
        }
        String param = pageInfo.getPageParam();
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.appendQueryParameter(key, object.optString(key));
                }
            } catch (JSONException e) {
                String query = builder.build().getEncodedQuery();
                builder.encodedQuery(TextUtils.isEmpty(query) ? param : query + "&" + param);
            }
        }
        return builder.build();
    }
}
