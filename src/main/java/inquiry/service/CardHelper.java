/*
 * Builds the JSON search parameter string for a card. Valid JSON object text in formatParams
 * becomes the base, and a non-empty keyword is added under hag_searchParam.
 */
package inquiry.service;

import android.text.TextUtils;

import app.util.HagLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CardHelper {
    public static String buildSearchParams(String formatParams, String keyword) {
        HagLogger.logInfo("CardHelper", "keyword:" + keyword);
        JSONObject jsonObject = new JSONObject();
        // For example, formatParams {"a":1} with keyword x gives {"a":1,"hag_searchParam":"x"};
        // invalid formatParams is ignored, and both empty give {}.
        if (!TextUtils.isEmpty(formatParams) && JSON.isValidObject(formatParams)) {
            HagLogger.logInfo("CardHelper", "the parameters is not null");
            jsonObject = JSON.parseObject(formatParams);
        }
        if (!TextUtils.isEmpty(keyword)) {
            jsonObject.put("hag_searchParam", keyword);
        }
        return jsonObject.toJSONString();
    }
}
