package app.util;

/**
 * 成功、失败两种情况的回调
 *
 */
public interface DualCallback {
    /**
     * 成功时的回调
     */
    void onAccept();

    /**
     * 失败时的回调
     */
    void onReject();
}
