/*
 * Builds request trace ids from two parts: a stable prefix, which is the first half of the SHA-256
 * of the device uuid in hex, and a persisted sequence number that grows by one per request.
 * getTraceId computes the prefix once into the static traceId, then every call goes through
 * generateTransactionId.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 事务id生成工具类
 *
 */
public class TraceIdUtil {

    private static final String TAG = "TransactionId";

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static final byte[] LOCK = new byte[0];

    /**
     * 客户端全局唯一标识
     */
    public static String traceId;

    /**
     * 字节转成可读字符串
     *
     * @param bytes 传入的字节流
     * @param maxLen 最大展示长度
     * @return 可读字符串
     */
    public static String bytesToHex(byte[] bytes, int maxLen) {
        // Converts at most maxLen bytes into two uppercase hex digits each; e.g. byte 0xAB gives
        // high 171, 171>>>4 = 10 maps to A and 171&0x0F = 11 maps to B.
        int len = maxLen >= bytes.length ? bytes.length : maxLen;
        char[] chars = new char[len * 2];
        for (int i = 0; i < len; i++) {
            int high = bytes[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[high >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[high & 0x0F];
        }
        return new String(chars);
    }

    /**
     * 生成事务id
     *
     * @param traceId 全局唯一标识
     * @param context 上下
     * @return 事务id
     */
    public static String generateTransactionId(String traceId, Context context) {
        // The lock keeps the read, increment and store of the sequence together, so concurrent
        // callers get different numbers.
        synchronized (LOCK) {
            int requestTimes = ConfigStore.getInstance(context).getLastReqSequence() + 1;
            // A stored value of Integer.MAX_VALUE - 1 reaches MAX_VALUE here and restarts the
            // count at 1.
            if (requestTimes >= Integer.MAX_VALUE) {
                // 从1开始递增
                requestTimes = 1;
            }
            ConfigStore.getInstance(context).setLastReqSequence(requestTimes);
            // The sequence is padded to ten digits: prefix ABC with 42 gives ABC-0000000042.
            String transactionId = String.format(Locale.ENGLISH, "%s-%010d", traceId, requestTimes);
            HagLogger.logInfo(TAG, "TraceId:" + transactionId);
            return transactionId;
        }
    }

    /**
     * 生成全局唯一标识，SHA256(设备uuid)
     *
     * @return 客户端全局唯一标识字符串
     */
    public static String generateTraceId() {
        String uuidSeed = DeviceUtil.getDeviceUuid();

        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            HagLogger.logError(TAG, "getTraceId NoSuchAlgorithmException");
            return "";
        }

        // The digest is 32 bytes; its first half, 16 bytes, becomes 32 hex characters.
        byte[] bytes = msgDigest.digest(uuidSeed.getBytes(StandardCharsets.UTF_8));

        // 取摘要的前一半作为最终的主体事务Id
        return bytesToHex(bytes, (bytes.length / 2));
    }

    /**
     * 生成请求标识
     *
     * @param context 上下
     * @return 事务id
     */
    public static String getTraceId(Context context) {
        // An empty prefix, including the empty string returned on a digest failure, is recomputed
        // on the next call.
        if (TextUtils.isEmpty(traceId)) {
            traceId = generateTraceId();
        }
        return generateTransactionId(traceId, context);
    }
}
