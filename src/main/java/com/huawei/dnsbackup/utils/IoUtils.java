/*
 * Close helpers that accept null: each of the three public methods hands its stream to one private
 * close, which skips null and turns an IOException into a log line, so callers can close in
 * finally blocks without a try of their own.
 */
package com.huawei.dnsbackup.utils;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closes streams, logging a failure under the caller's tag.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeDataOutputStream(DataOutputStream stream, String tag) {
        close(stream, tag);
    }

    public static void closeOutputStream(OutputStream stream, String tag) {
        close(stream, tag);
    }

    public static void closeInputStream(InputStream stream, String tag) {
        close(stream, tag);
    }

    private static void close(Closeable stream, String tag) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // The exception is swallowed, and the caller carries on as if the close had succeeded.
            LogUtil.e(tag, "close stream failed");
        }
    }
}
