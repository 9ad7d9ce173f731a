package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This utility class contains static methods for reading file contents.
 *
 */
public class FileReader {

    /**
     * Gets the content of the specified file if the file exists or
     * the content of the specified file from the assets folder
     * if the file does not exist.
     *
     * @param filePath path of the file to read
     * @param context the context used to obtain the asset manager
     * @return the content of the specified file, or empty if the path is empty or there's an error when reading
     */
    public static String readFileOrAsset(String filePath, Context context) {
        // A null or empty path returns "".
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // Only a missing file falls back to treating the same path as an asset name; a path
            // that exists but cannot be opened, such as a directory, is not retried as an asset
            // and gives "".
            if (!file.exists()) {
                return readAsset(filePath, context);
            }

            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                return StreamUtil.readToString(is);
            } catch (IOException e) {
                // Read errors are logged and the method returns "", never null.
                HagLogger.logError("WxFileUtils",e.getMessage());
            } finally {
                StreamUtil.closeQuietly(is);
            }
        }

        return "";
    }

    /**
     * Gets the content of the specified file from the asset folder.
     *
     * @param assetName asset name of the file to read
     * @param context the context used to obtain the asset manager
     * @return the content of the specified asset, or empty if there's an error when reading the asset
     */
    public static String readAsset(String assetName, Context context) {
        if (context == null || TextUtils.isEmpty(assetName)) {
            return "";
        }

        InputStream is = null;
        try {
            is = context.getAssets().open(assetName);
            return StreamUtil.readToString(is);
        } catch (IOException e) {
            HagLogger.logError("WxFileUtils", e.getMessage());
        } finally {
            // is stays null when opening fails. A close failure is only logged; content already
            // read is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    HagLogger.logError("WxFileUtils", e.getMessage());
                }
            }
        }
        return "";
    }
}
