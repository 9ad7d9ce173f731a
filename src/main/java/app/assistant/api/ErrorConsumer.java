package app.assistant.api;

import app.util.HagLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.hag.assistant.bean.rsp.BaseRsp;

import retrofit2.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 此类主要实现的是请求错误的处理回调
 *
 */
public abstract class ErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

    private static final String TAG = "ErrorConsumer";

    /**
     * 处理请求异常，转换为错误描述后回调
     *
     * @param result 异常对象
     */
    @Override
    public void accept(final Throwable result) {
        HagLogger.logError(TAG, "on exception...");
        // Subclasses only implement onError; every throwable reaches it as a description string.
        onError(describeError(result));
    }

    /**
     * 根据Throwable返回错误描述
     */
    public final String describeError(Throwable result) {
        // An HttpException gets a description built from its payload. Timeouts and unknown hosts
        // map to fixed texts. Anything else yields an empty string, and only its message is
        // logged.
        if (result instanceof HttpException) {
            HttpException httpException = (HttpException) result;
            return describeHttpError(httpException);
        } else if (result instanceof SocketTimeoutException) {
            return "connect timed out";
        } else if (result instanceof UnknownHostException) {
            return "No address associated with hostname";
        } else {
            HagLogger.logWarn(TAG, "the throwable :" + result.getMessage());
            return "";
        }
    }

    /**
     * 根据http错误返回错误描述
     */
    public final String describeHttpError(HttpException httpException) {
        String errorMsg;
        try {
            int code = httpException.response().code();
            String body = httpException.response().errorBody().string();
            HagLogger.logError(TAG, "the error code:" + code + ",body:" + body);

            // The numeric code is the fallback. It is replaced by the desc field only when the
            // body is a valid JSON object.
            errorMsg = String.valueOf(code);
            if (JSON.isValidObject(body)) {
                BaseRsp baseRsp = JSON.parseObject(body, BaseRsp.class);
                errorMsg = baseRsp.getDesc();
            }
        } catch (IOException | JSONException exception) {
            HagLogger.logError(TAG, "the error Body exception :" + exception);
            // If reading or parsing the body fails, the description is an empty string.
            errorMsg = "";
        }
        return errorMsg;
    }

    /**
     * HTTP请求错误回调
     *
     * @param errorMsg 错误描述信息
     */
    public abstract void onError(String errorMsg);
}
