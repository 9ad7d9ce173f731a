package com.huawei.hag.assistant.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * StreamUtil
 */
public abstract class StreamUtil {
    /**
     * close quietly
     *
     * @param closeable obj
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is accepted so callers can close in finally without checking whether the open
        // succeeded.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // A close failure is only logged and never thrown.
            Logger.warn("StreamUtil", "close IOException");
        }
    }

    /**
     * 以utf-8读取输入流中的内容
     *
     * @param in the Input stream that need read
     * @return string content
     * @throws IOException exception
     */
    public static String readStreamAsString(InputStream in) throws IOException {
        // A null stream reads as "".
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int ch;
        // Reads one byte at a time until end of stream. It does not close the stream; the caller
        // owns it.
        while ((ch = in.read()) != -1) {
            baos.write(ch);
        }
        // Bytes are decoded only after the whole stream is read, so multi-byte UTF-8 characters
        // are never split.
        return baos.toString("UTF-8");
    }

    /**
     * change byte array to input stream
     *
     * @param array your array
     * @return the input stream reading the array
     */
    public static InputStream toInputStream(byte[] array) {
        return new ByteArrayInputStream(array);
    }

    /**
     * dispose quiet
     *
     * @param disposable the disposable to dispose
     */
    public static void disposeQuietly(io.reactivex.disposables.Disposable disposable) {
        // A null or already-disposed disposable is left alone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
