package app.util;

import b.b.a.e_2;

import com.huawei.hag.assistant.bean.tms.SignInfo;

/**
 * 解析TMS返回结果
 *
 */
public class SignInfoParser {
    public static e_2 gson;

    /**
     * 将TMS返回的json解析为SignInfo
     *
     * @param response 协议状态信息
     * @return SignInfo
     */
    public static SignInfo parseSignInfo(String response) {
        // A new parser replaces the static field on every call.
        gson = new e_2();
        SignInfo signInfo = gson.a(response, SignInfo.class);
        return signInfo;
    }
}
