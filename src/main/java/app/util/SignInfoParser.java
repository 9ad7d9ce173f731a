/*
 * Parses a TMS JSON response into SignInfo with Gson, creating a new Gson on each call and storing
 * it in the static field.
 */
package app.util;

import com.google.gson.Gson;

import com.huawei.hag.assistant.bean.tms.SignInfo;

/**
 * 解析TMS返回结果
 *
 */
public class SignInfoParser {
    public static Gson gson;

    /**
     * 将TMS返回的json解析为SignInfo
     *
     * @param response 协议状态信息
     * @return SignInfo
     */
    public static SignInfo parseSignInfo(String response) {
        gson = new Gson();
        SignInfo signInfo = gson.fromJson(response, SignInfo.class);
        return signInfo;
    }
}
