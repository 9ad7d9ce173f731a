/*
 * Computes a SHA-256 digest of a byte array, feeding a fresh 16-byte value from SecureRandom into
 * the hash ahead of the data.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Sha256工具类
 *
 */
public abstract class Sha256Util
{
    /**
     * 使用sha256算法，加入随机salt，计算源数据的摘要
     *
     * @param src 源数据
     * @return 摘要
     */
    public static byte[] sha256(byte[] src)
    {
        MessageDigest digest;
        try
        {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[16];
            random.nextBytes(salt);
            digest = MessageDigest.getInstance("SHA-256");
            
            digest.update(salt);
            // The salt and then src are hashed in that order, giving a 32-byte result.
            return digest.digest(src);
        }
        catch (NoSuchAlgorithmException exception)
        {
            HagLogger.logError("Sha256Util", "NoSuchAlgorithmException");
            // An empty array signals that SHA-256 was not available.
            return new byte[0];
        }
    }
}
