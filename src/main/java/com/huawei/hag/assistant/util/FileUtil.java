package com.huawei.hag.assistant.util;

import java.io.File;
import java.io.IOException;

/**
 * file utils
 *
 */
public class FileUtil {
    /**
     * TAG of log tag
     */
    private static final String TAG = "FileUtil";

    /**
     * save file
     *
     * @param filePath file path
     * @param source source
     * @return success return true, fail return false
     */
    public static boolean saveFile(File filePath, okio.BufferedSource source) {
        okio.BufferedSink sink = null;
        // Returns false only on IOException. Source and sink are closed in every case, including
        // success.
        try {
            sink = okio.Okio.buffer(okio.Okio.sink(filePath));
            okio.Buffer buffer = sink.buffer();

            for (long readCount; (readCount = source.read(buffer, 200L * 1024L)) != -1; ) {
                sink.emitCompleteSegments();
            }
            sink.close();
        } catch (IOException e) {
            Logger.error(TAG, "save file:" + e.getMessage());
            return false;
        } finally {
            StreamUtil.closeQuietly(source);
            StreamUtil.closeQuietly(sink);
        }

        return true;
    }

    /**
     * get file canonical
     *
     * @param path file path
     * @return canonical
     */
    public static String getCanonicalPath(File path) {
        try {
            // A null path or an IOException gives "", never null.
            if (path == null) {
                return "";
            }
            return path.getCanonicalPath();
        } catch (IOException e) {
            Logger.error(TAG, "get canonical path fail:" + e.getMessage());
        }
        return "";
    }
}
