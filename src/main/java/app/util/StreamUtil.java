/*
 * Stream helpers: closing quietly, which logs and swallows IOException; reading a whole
 * InputStream as UTF-8 text; wrapping bytes in a stream; and disposing an Rx Disposable that is
 * still live.
 */
package app.util;

import com.huawei.secure.android.common.util.IOUtil;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 流工具类
 *
 */
public abstract class StreamUtil {
    private static final String TAG = "StreamUtil";

    /**
     * 关闭流
     *
     * @param closeable 流
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is a no-op, so this can be called in finally blocks on streams that were never
        // opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                HagLogger.logWarn(TAG, "close IOException");
            }
        }
    }

    /**
     * 流转化为字符串
     *
     * @param inputStream 字节输入流
     * @return 指定编码的字符串，若输入流为空，返回空字符串
     * @throws IOException Input Output
     */
    public static String readToString(InputStream inputStream) throws IOException {
        // A null stream gives an empty string rather than throwing.
        if (inputStream == null) {
            return "";
        }
        byte[] inputBytes = IOUtil.toByteArray(inputStream);
        return new String(inputBytes, StandardCharsets.UTF_8);
    }

    /**
     * 字节素转化为字节输入流
     *
     * @param dataBytes 字节数组
     * @return 字节输入流
     */
    public static InputStream toInputStream(byte[] dataBytes) {
        return new ByteArrayInputStream(dataBytes);
    }

    /**
     * 未结束时取消
     *
     * @param future 任务
     *
     */
    public static void cancelIfNotDone(io.reactivex.disposables.Disposable future) {
        // A null or already disposed handle is left alone.
        if (future != null && !future.isDisposed()) {
            future.dispose();
        }
    }
}
