/*
 * Hashes a file's bytes with SHA-256 and returns the digest as a hex string. Every failure path
 * logs and returns an empty string instead of throwing, so callers test for "" rather than
 * catching.
 */
package common.hash;

import app.util.HagLogger;
import app.util.HexUtil;
import app.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件摘要工具类：文件内容的SHA-256，与卡片的完整性签名（cardTemplateIntegritySign）比较
 *
 */
public class FileHashUtils {
    private static final String TAG = "FileHashUtils";

    private static final int BUFFER_SIZE = 8192;

    /**
     * 计算文件内容的SHA-256摘要
     *
     * @param file 文件
     * @return 摘要的十六进制小写串，文件为空、不存在或读取失败时为空串
     */
    public static String getFileHash(File file) {
        // A directory or a missing path fails isFile and returns "" before any stream is opened.
        // An existing zero-length file passes this check and gets the digest of no bytes.
        if (file == null || !file.isFile()) {
            HagLogger.logWarn(TAG, "the file does not exist");
            return "";
        }
        InputStream input = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            input = new FileInputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            // Only the count bytes of each read are fed to the digest, because the last chunk
            // usually fills the 8192-byte buffer only partly.
            while ((count = input.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return HexUtil.toHexString(digest.digest(), false);
        } catch (NoSuchAlgorithmException e) {
            HagLogger.logError(TAG, "no SHA-256 digest");
            return "";
        } catch (IOException e) {
            HagLogger.logError(TAG, "read file fail:" + e.getMessage());
            return "";
        } finally {
            // Runs on every path, including when getInstance or the FileInputStream constructor
            // threw and input is still null.
            StreamUtil.closeQuietly(input);
        }
    }
}
