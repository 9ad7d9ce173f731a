/*
 * Hashes data with SHA-256 after a fresh 16-byte random salt, giving a 32-byte digest, or an empty
 * array if SHA-256 is unavailable.
 */
package com.huawei.hag.assistant.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The SHA-256 utils
 */
public abstract class Sha256Util {
    /**
     * 先加随机的盐，再做SHA256HASH
     *
     * @param data the data want to hash
     * @return the value after hash
     */
    public static byte[] hashWithSalt(byte[] data) {
        byte[] bytes;
        try {
            SecureRandom sr = new SecureRandom();
            // The salt is not returned, so the same input gives a different digest on each call.
            byte[] salt = new byte[16];
            sr.nextBytes(salt);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(salt);
            messageDigest.update(data);
            bytes = messageDigest.digest();
        } catch (NoSuchAlgorithmException ex) {
            Logger.error("Sha256Util", "NoSuchAlgorithmException");
            bytes = new byte[0];
        }
        return bytes;
    }
}
