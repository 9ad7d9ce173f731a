/*
 * Derives a local account id from a uid: the SHA-256 digest of the uid's UTF-8 bytes, written as
 * lowercase hex, so one uid always maps to one id.
 */
package account.util;

import android.text.TextUtils;

import app.util.HagLogger;
import app.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 帐号ID工具类：把帐号的uid转换成本地使用的帐号ID（uid的SHA-256十六进制小写串），
 * 用作协议签署记录的键，不保存明文uid
 *
 */
public class AccountIdUtils {
    private static final String TAG = "AccountIdUtils";

    /**
     * uid转帐号ID，同一uid总得到同一帐号ID
     *
     * @param uid 帐号uid
     * @return 帐号ID，uid为空或无法计算时为空串
     */
    public static String toAccountId(String uid) {
        if (TextUtils.isEmpty(uid)) {
            // Null and empty uids give "", the same value as a missing SHA-256 provider, so
            // callers should read "" as no id.
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Passing false selects lowercase digits, and the 32 digest bytes become 64 hex
            // characters.
            return HexUtil.toHexString(digest.digest(uid.getBytes(StandardCharsets.UTF_8)), false);
        } catch (NoSuchAlgorithmException e) {
            HagLogger.logError(TAG, "no SHA-256 digest");
            return "";
        }
    }
}
