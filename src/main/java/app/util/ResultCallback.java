package app.util;

/**
 * 返回结果回调
 *
 */
public interface ResultCallback {
    /**
     * 结束回调
     */
    void onFinish();

    /**
     * 回调
     *
     * @param key key值
     * @param value 回调返回的内容
     */
    void onResult(String key, String value);
}
