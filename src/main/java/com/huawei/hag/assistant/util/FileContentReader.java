/*
 * Reads a whole text file into a string. readText tries the path on the file system and, when no
 * such file exists, reads an asset of that name instead. An empty path or a null context yields an
 * empty string, and an IOException is logged and also yields an empty string.
 */
package com.huawei.hag.assistant.util;

import android.content.Context;
import android.text.TextUtils;

import app.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileContentReader {
    /**
     * 读取安装目录下的文件或assets文件到字符串
     *
     * @param path    path
     * @param context context
     * @return String
     */
    public static String readText(String path, Context context) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // A file that exists but fails to read returns the empty string and does not fall back
            // to assets.
            if (file.exists()) {
                String ret = "";
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    ret = StreamUtil.readToString(in);
                } catch (IOException e) {
                    Logger.error("WxFileUtils", e.getMessage());
                } finally {
                    StreamUtil.closeQuietly(in);
                }
                return ret;
            }

            return readAssetText(path, context);
        }
        return "";
    }

    /**
     * 读取assets文件到字符串
     *
     * @param fileName the name of the file will be read
     * @return String
     */
    public static String readAssetText(String fileName, Context context) {
        String result = "";
        if (context == null || TextUtils.isEmpty(fileName)) {
            return result;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            result = StreamUtil.readToString(is);
        } catch (IOException e) {
            Logger.error("WxFileUtils", e.getMessage());
        } finally {
            // The stream stays null when opening the asset failed, so only an opened stream is
            // closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.error("WxFileUtils", e.getMessage());
                }
            }
        }
        return result;
    }
}
