package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件路径获取
 *
 */
public abstract class StorageUtils {
    private static final String TAG = "StorageUtils";

    /**
     * Returns whether the external storage is removable
     *
     * @return Returns whether the external storage is removable
     */
    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * Get the absolute path of the disk cache directory. Try to use the external
     * cache directory if it is available. Otherwise use the internal cache
     * directory.
     *
     * @param context 上下文
     * @return 字符串
     */
    public static String getCachePath(Context context) {
        // A null context gives an empty path rather than an exception.
        if (context == null) {
            return "";
        }
        // Uses the external cache directory when isStorageAvailable is true and it is available.
        File cacheDir = isStorageAvailable() ? context.getExternalCacheDir() : null;
        return getCanonicalPath(cacheDir != null ? cacheDir
                : context.getCacheDir());
    }

    /**
     * 获取文件的canonical路径
     *
     * @param file 文件
     * @return String
     */
    public static String getCanonicalPath(File file) {
        // Returns an empty string when the canonical path can't be resolved, and callers must
        // handle that.
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            HagLogger.logError(TAG, "get external storage path fail");
            return "";
        }
    }

    /**
     * 获取外部存储路径
     *
     * @return 字符串
     */
    public static String getExternalStoragePath() {
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
            HagLogger.logError(TAG, "get external storage path fail");
        }
        return path;
    }

    /**
     * 获取本地测试目录的path，不存在时创建
     *
     * @return 字符串
     */
    public static String getHagTestPath() {
        String localPath;
        if (isStorageAvailable()) {
            // If the external path lookup fails, this becomes "/hag_test/".
            localPath = getExternalStoragePath() + "/hag_test/";
        } else {
            // Fixed fallback path, used when storage is not available.
            localPath = "/sdcard/hag_test/";
        }
        File dir = new File(localPath);
        if (!dir.exists()) {
            // The mkdirs result is only logged. The path is returned even if creation failed.
            boolean result = dir.mkdirs();
            HagLogger.logInfo(TAG, "create local path:" + result);
        }
        return localPath;
    }

    /**
     * 外部是否具有可写入空间
     *
     * @return true表示可写入空间
     */
    public static boolean isStorageAvailable() {
        // Check to see if we have external storage
        return TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()) || !isExternalStorageRemovable();
    }
}
