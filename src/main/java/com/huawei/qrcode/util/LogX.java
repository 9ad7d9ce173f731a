package com.huawei.qrcode.util;

/**
 * 描述: 日志打印
 */
public abstract class LogX {
    /**
     * CALL_LOG_LEVEL 日志打印的文件名行号 要求日志的调用层次为3层
     */
    private static final int CALL_LOG_LEVEL = 3;

    /**
     * 过滤条件, 用于过滤日志
     */
    private static final String LOG_HWOTO_TAG = "ScanQrcode";

    /**
     * <LOG打印>
     * 
     * @param tag
     *            打印信息描述
     * @param msg
     *            String类型
     */
    public static void d(String tag, String msg) {
        // Level 3 reports the code calling LogX: the stack frames are [0] writeLog, [1] LogC.d,
        // [2] LogX.d, [3] caller. Every overload here adds exactly that one frame. Every message
        // goes out under the tag "ScanQrcode".
        LogC.d(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, false);
    }

    /**
     * @param msg
     *            String类型
     * 
     *            重载d
     */
    public static void d(String msg) {
        // maskFlag false logs the message verbatim.
        LogC.d(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, false);
    }

    /**
     * isShowAll is passed to LogC as its mask flag. true masks every second letter, digit or CJK
     * character; false prints the message in full.
     */
    public static void d(String msg, boolean isShowAll) {
        LogC.d(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, isShowAll);
    }

    /**
     * <重载i>
     * 
     * @param tag
     *            打印信息描述
     * @param msg
     *            String类型
     */
    public static void i(String tag, String msg) {
        LogC.i(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, false);
    }

    /**
     * @param msg
     *            String类型
     * 
     *            重载i
     */
    public static void i(String msg) {
        LogC.i(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, false);
    }

    public static void i(String msg, boolean isShowAll) {
        LogC.i(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, isShowAll);
    }

    public static void i(String tag, String msg, boolean isShowAll) {
        // tag is prepended to the message text itself, for example "A: " and "b" log "A: b". The
        // log tag stays "ScanQrcode".
        LogC.i(LOG_HWOTO_TAG, tag + msg, CALL_LOG_LEVEL, isShowAll);
    }

    /**
     * <重载w>
     * 
     * @param tag
     *            打印信息描述
     * @param msg
     *            String类型
     */
    public static void w(String tag, String msg) {
        LogC.w(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, false);
    }

    /**
     * @param msg
     *            重载w
     */
    public static void w(String msg) {
        LogC.w(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, false);
    }

    public static void w(String msg, boolean isShowAll) {
        LogC.w(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, isShowAll);
    }

    /**
     * <重载w>
     * 
     * @param tag
     *            打印信息描述
     * @param msg
     *            String类型
     * @param tr
     *            Throwable类型
     */
    public static void w(String tag, String msg, Throwable tr) {
        // The throwable's stack trace is appended after a newline in the same entry.
        LogC.w(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, tr, false);
    }

    /**
     * @param msg
     *            String类型
     * @param tr
     *            Throwable类型 重载w
     */
    public static void w(String msg, Throwable tr) {
        LogC.w(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, tr, false);
    }

    public static void w(String msg, Throwable tr, boolean isShowAll) {
        // isShowAll true masks the message, but the stack trace is printed unmasked.
        LogC.w(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, tr, isShowAll);
    }

    /**
     * <重载e>
     * 
     * @param tag
     *            打印信息描述
     * @param msg
     *            String类型
     */
    public static void e(String tag, String msg) {
        LogC.e(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, false);
    }

    /**
     * @param msg
     *            String类型 重载e
     */
    public static void e(String msg) {
        LogC.e(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, false);
    }

    public static void e(String msg, boolean isShowAll) {
        LogC.e(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, isShowAll);
    }

    /**
     * <重载e>
     * 
     * @param tag
     *            打印信息描述
     * @param msg
     *            String类型
     * @param tr
     *            Throwable类型
     */
    public static void e(String tag, String msg, Throwable tr) {
        LogC.e(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, tr, false);
    }

    /**
     * @param msg
     *            String类型
     * @param tr
     *            Throwable类型 重载e
     */
    public static void e(String msg, Throwable tr) {
        LogC.e(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, tr, false);
    }

    public static void e(String msg, Throwable tr, boolean isShowAll) {
        LogC.e(LOG_HWOTO_TAG, msg, CALL_LOG_LEVEL, tr, isShowAll);
    }
}
