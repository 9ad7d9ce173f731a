/*
 * Stand-in for the security kit's SHA-256 check (com.huawei.secure.android.common): compares the
 * SHA-256 of a text (UTF-8) with an expected hex digest, case-insensitively.
 */
package com.huawei.secure.android.common.hash;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256 {
    public static boolean matches(String text, String expectedHex) {
        if (text == null || TextUtils.isEmpty(expectedHex)) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte value : digest) {
                hex.append(String.format("%02x", value & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expectedHex.trim());
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }
}
