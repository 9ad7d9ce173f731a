/*
 * Builds request trace ids of the form session-sequence. The session is the first half of the
 * SHA-256 of the device UUID in uppercase hex, computed on first use and kept in a static field.
 * The sequence is a counter stored through HagConfigPreferences and advanced under a lock on each
 * call. For example, a stored last sequence of 41 yields the 32-character session, a dash and
 * 0000000042.
 */
package com.huawei.hag.assistant.util;

import android.content.Context;
import android.text.TextUtils;

import app.util.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * TraceIdGenerator
 */
public class TraceIdGenerator {
    private static String sessionId;
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private static final byte[] lock = new byte[0];
    private static String traceId;

    /**
     * 字节流转十六进制表示
     *
     * @param byteArray byte array。
     * @return 输出字符串
     */
    private static String byteToHex(byte[] byteArray, int length) {
        // Hex-encodes at most length bytes, two digits per byte. For example, 0x3C gives temp 60,
        // then 60 >>> 4 = 3 and 60 & 15 = 12, so the output is 3C.
        int len = length >= byteArray.length ? byteArray.length : length;
        char[] result = new char[len * 2];
        for (int j = 0; j < len; j++) {
            int temp = byteArray[j] & 0xFF;
            result[j * 2] = HEX_DIGITS[temp >>> 4];
            result[j * 2 + 1] = HEX_DIGITS[temp & 15];
        }
        return new String(result);
    }

    /**
     * 生成traceId
     *
     * @param prefix  the prefix of traceId
     * @param context context
     * @return traceId
     */
    private static String generateTraceId(String prefix, Context context) {
        int sequence;
        // Reading, incrementing and storing under one lock keeps two calls in this process from
        // getting the same number.
        synchronized (lock) {
            // 获取上次序号
            int lastSequence = HagConfigPreferences.getInstance(context).getLastReqSequence();
            sequence = lastSequence + 1;
            // A stored MAX_VALUE - 1 becomes MAX_VALUE, which resets to 1.
            if (sequence >= Integer.MAX_VALUE) {
                sequence = 1;
            }
            HagConfigPreferences.getInstance(context).setLastReqSequence(sequence);
            traceId = String.format(Locale.ENGLISH, "%s-%010d", prefix, sequence);
            Logger.info("TransactionId", "TraceId:" + traceId);
            return traceId;
        }
    }

    /**
     * 获取SessionId
     *
     * @return sessionId
     */
    private static String computeSessionId() {
        byte[] bytes;
        String result;
        try {
            String deviceUuid = DeviceUtil.getDeviceUuid();
            bytes = MessageDigest.getInstance("SHA-256")
                .digest(deviceUuid.getBytes(StandardCharsets.UTF_8));
            result = byteToHex(bytes, bytes.length / 2);
        } catch (NoSuchAlgorithmException e) {
            Logger.error("TransactionId", "getTraceId NoSuchAlgorithmException");
            result = "";
        }
        return result;
    }

    public static String getTraceId(Context context) {
        // An empty session from a failed hash is not kept, so the next call computes it again.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = computeSessionId();
        }
        return generateTraceId(sessionId, context);
    }
}
