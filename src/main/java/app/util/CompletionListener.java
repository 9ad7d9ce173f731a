package app.util;

/**
 * 完成回调
 *
 */
public interface CompletionListener {
    /**
     * 完成回调接口
     */
    void onComplete();
}
