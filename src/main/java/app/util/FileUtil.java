/*
 * File helpers: streaming an okio source into a file, testing a path for existence, recursively
 * collecting files with a given .js name, and resolving canonical paths, which returns an empty
 * string on failure. findJsFiles applies isJsFileNamed to each regular file it meets and descends
 * into each subdirectory.
 */
package app.util;

import android.text.TextUtils;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 *
 */
public class FileUtil {

    /** 每次读取的字节数 */
    private static final int SMALL_FILE = 200 * 1024;

    private static final String TAG = "FileUtil";

    /**
     * 保存文件
     *
     * @param file 保存路径
     * @param fileSource 文件输入流对象
     * @return boolean
     */
    public static boolean saveFile(File file, BufferedSource fileSource) {
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            Buffer buffer = sink.buffer();
            // Each read pulls up to SMALL_FILE bytes into the sink's buffer, and
            // emitCompleteSegments writes whole segments to the file; e.g. a 500 KiB source takes
            // reads of 200, 200 and 100 KiB before -1, and flush then writes the rest.
            while (fileSource.read(buffer, SMALL_FILE) != -1) {
                sink.emitCompleteSegments();
            }
            sink.flush();
        } catch (IOException e) {
            HagLogger.logError(TAG, "save file:" + e.getMessage());
            // Both streams are still closed by finally, including the source the caller passed in.
            return false;
        } finally {
            StreamUtil.closeQuietly(fileSource);
            StreamUtil.closeQuietly(sink);
        }
        return true;
    }

    /**
     * 文件是否存在
     *
     * @param path 路径
     * @return boolean
     */
    public static boolean fileExists(String path) {
        // Empty or null paths count as absent without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 在根目录下，所有子目录中查找指定名称的文件( 所有同名文件 )
     * 文件名与文件名后缀名组成的字符串
     *
     * @param rootDir 根目录
     * @param fileName 文件名
     * @return 文件列表
     */
    public static List<File> findJsFiles(File rootDir, String fileName) {
        List<File> finList = new ArrayList<>(1);
        // A root that is not a directory, or one that is unreadable or empty, yields an empty list
        // rather than null.
        if (!rootDir.isDirectory()) {
            return finList;
        }
        File[] listFile = rootDir.listFiles();
        if (listFile == null || listFile.length <= 0) {
            return finList;
        }

        for (int i = 0; i < listFile.length; i++) {
            File file = listFile[i];
            if (file.isFile()) {
                if (isJsFileNamed(fileName, file)) {
                    finList.add(file);
                }
                continue;
            }
            if (file.isDirectory()) {
                // Depth-first: a subdirectory's matches are appended at its place in listFiles
                // order, which the platform does not sort.
                List<File> tmpList = findJsFiles(file, fileName);
                if (tmpList != null && tmpList.size() > 0) {
                    finList.addAll(tmpList);
                }
            } else {
                HagLogger.logWarn(TAG, "invalid file");
            }
        }
        return finList;
    }

    /**
     * 文件是否是js文件，JS文件的名称。
     *
     * @param fileName 文件名
     * @param file File对象
     * @return boolean
     *      true 文件是合法的js文件格式
     */
    public static boolean isJsFileNamed(String fileName, File file) {
        // Exact, case-sensitive match on fileName plus .js: weather matches weather.js but not
        // Weather.js or weather.JS.
        return file != null
                && file.isFile()
                && file.getName().equals(fileName + ".js");
    }

    /**
     * get file canonical
     *
     * @param path file path
     * @return canonical
     */
    public static String getCanonicalPath(File path) {
        try {
            if (path == null) {
                return "";
            }
            return path.getCanonicalPath();
        } catch (IOException e) {
            HagLogger.logError(TAG, "get canonical path fail:" + e.getMessage());
        }
        return "";
    }
}
