package app.util;

/**
 * 十六进制编码工具类
 *
 */
public class HexUtil {
    private static final char[] UPPER_DIGITS = "0123456789ABCDEF".toCharArray();

    private static final char[] LOWER_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 字节数组转十六进制字符串，每个字节两位，例如 {0x0A, 0xFF} 为 "0AFF"（大写）或 "0aff"（小写）
     *
     * @param bytes 字节数组
     * @param upperCase true 用大写字母，false 用小写字母
     * @return 十六进制字符串，bytes 为 null 时为空串
     */
    public static String toHexString(byte[] bytes, boolean upperCase) {
        if (bytes == null) {
            return "";
        }
        char[] digits = upperCase ? UPPER_DIGITS : LOWER_DIGITS;
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xFF;
            chars[i * 2] = digits[value >>> 4];
            chars[i * 2 + 1] = digits[value & 0x0F];
        }
        return new String(chars);
    }
}
