package com.huawei.qrcode.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidException;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述: 日志实现, 其他模块不要调用此类
 */
public class LogC {
    /**
     * CALL_LOG_LEVEL 日志打印的文件名行号所取的调用层次
     */
    private static final int CALL_LOG_LEVEL = 2;

    /**
     * 检查时间间隔, 单位毫秒. 即多少毫秒之内不重新读取日志开关
     */
    private static final long CHECK_TIME_INTERVAL = 10000;

    /**
     * 过滤条件, 用于过滤日志
     */
    private static final String LOG_HWPAY_TAG = "ScanQrcode";

    /**
     * 当前Apk包名
     */
    private static String lastPkgName = "";

    /**
     * 上一次读取日志开关的时间
     */
    private static long LAST_HWModuleLog_Check_Time = 0;

    /*
     * 模块日志标识 默认是开启的
     */
    private static boolean HWModuleLog = true;

    /**
     * 全局日志总开关，默认是关闭的
     */
    private static boolean HWLog = false;

    /**
     * 匹配数字、汉字以及大小写字母的正则表达式
     */
    private static final Pattern mPattern = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    /**
     * <初始化LOG>
     * 
     * @param context
     *            类型Context
     */
    public static void init(Context context) {
        String pkgName = context.getPackageName();
        if (pkgName != null) {
            // split takes a regex, so the dot is escaped; a bare "." would match every character.
            // For example "com.huawei.qrcode" keeps "qrcode".
            String[] privSpilt = pkgName.split("\\.");
            if (privSpilt.length > 0) {
                // Same monitor as the static synchronized writeLog, so the name never changes
                // while a line is being built.
                synchronized (LogC.class) {
                    lastPkgName = privSpilt[privSpilt.length - 1];
                }
            }
        }
    }

    /**
     * 描述: Debug级别日志, 推荐使用
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void d(String tag, String msg, int calllevel, boolean maskFlag) {
        // calllevel is the stack index of the frame reported as file:line. Each wrapper between
        // the caller and writeLog adds one to it.
        writeLog(Log.DEBUG, tag, msg, null, calllevel, maskFlag);
    }

    /**
     * 重载d
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param tr
     *            打印异常
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void d(String tag, String msg, int calllevel, Throwable tr, boolean maskFlag) {
        writeLog(Log.DEBUG, tag, msg, tr, calllevel, maskFlag);
    }

    /**
     * 重载i
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void i(String tag, String msg, int calllevel, boolean maskFlag) {
        writeLog(Log.INFO, tag, msg, null, calllevel, maskFlag);
    }

    /**
     * 重载i
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param tr
     *            Throwable类型
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void i(String tag, String msg, int calllevel, Throwable tr, boolean maskFlag) {
        writeLog(Log.INFO, tag, msg, tr, calllevel, maskFlag);
    }

    /**
     * 重载w
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void w(String tag, String msg, int calllevel, boolean maskFlag) {
        writeLog(Log.WARN, tag, msg, null, calllevel, maskFlag);
    }

    /**
     * 重载w
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param tr
     *            打印异常
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void w(String tag, String msg, int calllevel, Throwable tr, boolean maskFlag) {
        writeLog(Log.WARN, tag, msg, tr, calllevel, maskFlag);
    }

    /**
     * 重载e
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void e(String tag, String msg, int calllevel, boolean maskFlag) {
        writeLog(Log.ERROR, tag, msg, null, calllevel, maskFlag);
    }

    /**
     * 重载e
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param tr
     *            打印异常
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void e(String tag, String msg, int calllevel, Throwable tr, boolean maskFlag) {
        writeLog(Log.ERROR, tag, msg, tr, calllevel, maskFlag);
    }

    /**
     * 重载v
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void v(String tag, String msg, int calllevel, boolean maskFlag) {
        writeLog(Log.VERBOSE, tag, msg, null, calllevel, maskFlag);
    }

    /**
     * 重载v
     * 
     * @param tag
     *            过滤条件
     * @param msg
     *            打印内容
     * @param calllevel
     *            调用层级
     * @param tr
     *            打印异常
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void v(String tag, String msg, int calllevel, Throwable tr, boolean maskFlag) {
        writeLog(Log.VERBOSE, tag, msg, tr, calllevel, maskFlag);
    }

    /**
     * <Debug级别日志, 推荐使用>
     * 
     * @param msg
     *            打印内容
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void d(String msg, boolean maskFlag) {
        // Level 2 reports the direct caller: the stack frames are [0] writeLog, [1] this overload,
        // [2] caller.
        writeLog(Log.DEBUG, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * 重载d
     * 
     * @param msg
     *            打印内容
     * @param tr
     *            打印异常
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void d(String msg, Throwable tr, boolean maskFlag) {
        writeLog(Log.DEBUG, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * 重载i
     * 
     * @param msg
     *            打印内容
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void i(String msg, boolean maskFlag) {
        writeLog(Log.INFO, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * 重载i
     * 
     * @param msg
     *            打印内容
     * @param tr
     *            打印异常
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void i(String msg, Throwable tr, boolean maskFlag) {
        writeLog(Log.INFO, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * 重载w
     * 
     * @param msg
     *            打印内容
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void w(String msg, boolean maskFlag) {
        writeLog(Log.WARN, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * 重载w
     * 
     * @param msg
     *            打印内容
     * @param tr
     *            打印异常
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void w(String msg, Throwable tr, boolean maskFlag) {
        writeLog(Log.WARN, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * 重载e
     * 
     * @param msg
     *            打印内容
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void e(String msg, boolean maskFlag) {
        writeLog(Log.ERROR, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * 重载e
     * 
     * @param msg
     *            打印内容
     * @param tr
     *            打印异常
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void e(String msg, Throwable tr, boolean maskFlag) {
        writeLog(Log.ERROR, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * 重载v
     * 
     * @param msg
     *            打印内容
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void v(String msg, boolean maskFlag) {
        writeLog(Log.VERBOSE, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * 重载v
     * 
     * @param msg
     *            打印内容
     * @param tr
     *            打印异常
     * @param maskFlag
     *            true为打码输出, false为原样输出
     */
    public static void v(String msg, Throwable tr, boolean maskFlag) {
        writeLog(Log.VERBOSE, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL, maskFlag);
    }

    /**
     * <获取堆栈追踪的信息>
     * 
     * @param tr
     *            类型Throwable
     * @return 相应信息 类型String
     */
    private static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * <打印日志>
     * 
     * @param level
     *            打印级别
     * @param tag
     *            日志过滤
     * @param msg
     *            打印信息
     * @param tr
     *            Throwable类型
     * @param calllevel
     *            调用层级
     * @param maskFlag
     *            是否打码输出
     */
    private synchronized static void writeLog(int level, String tag, String msg, Throwable tr, int calllevel,
            boolean maskFlag) {
        // writeLog is static synchronized, so all threads and levels share one lock. That lock
        // also guards the check-time and switch fields read in isLoggable.
        if (isLoggable(tag, level)) {
            try {
                StringBuffer sb = new StringBuffer();

                // Masking is applied to the message text only; the thread and source suffix stay
                // readable.
                if (maskFlag) {
                    sb.append(formatLogWithStar(msg));
                }
                else {
                    sb.append(msg);
                }
                // Appends thread name and id, for example "[main-1]".
                sb.append("[").append(Thread.currentThread().getName()).append(
                        "-").append(Thread.currentThread().getId()).append("]");

                // The exception is created only to read the current stack; the frame at calllevel
                // gives the file and line shown.
                StackTraceElement[] traceElements = new AndroidException().getStackTrace();
                // A stack shallower than calllevel falls back to "unknown source" instead of
                // indexing out of range.
                if (traceElements.length > calllevel) {
                    sb.append("(").append(lastPkgName).append("/").append(traceElements[calllevel].getFileName())
                            .append(":").append(traceElements[calllevel].getLineNumber()).append(")");
                }
                else {
                    sb.append("(").append(lastPkgName).append("/unknown source)");
                }

                // The throwable's full stack trace follows on new lines in the same log entry.
                if (tr != null) {
                    sb.append('\n').append(getStackTraceString(tr));
                }
                // The whole entry is sent in one println, so lines from other threads cannot
                // interleave with it.
                Log.println(level, tag, sb.toString());
            }
            catch (RuntimeException e) {
                LogX.w("can not writeLog RuntimeException", e);
            }
            catch (Exception e) {
                e("can not writeLog", false);
            }
        }
    }

    /**
     * <检测是否需要打印日志>
     * 
     * @param tag
     *            日志过滤
     * @param level
     *            打印级别
     * @return 是否允许打印
     */
    private static boolean isLoggable(String tag, int level) {
        boolean loggable = false;
        // 距离上次取的时间，超过了指定的间隔时间，则需要再次读取日志开关
        if (Math.abs(System.currentTimeMillis() - LAST_HWModuleLog_Check_Time) > CHECK_TIME_INTERVAL) {
            LAST_HWModuleLog_Check_Time = System.currentTimeMillis();
            try {
                HWLog = LogC.class.getDeclaredField("HWLog").getBoolean(null);
                HWModuleLog = LogC.class.getDeclaredField("HWModuleLog").getBoolean(null);
            }
            catch (Throwable e) {
                e("can not getField", false);
            }
        }

        // 等级小于Log.INFO时, 需全局日志开启, 或模块日志开启且该tag允许打印
        // 等级不小于Log.INFO时, 只看该tag是否允许打印
        if (level < Log.INFO) {
            // HWLog defaults to false and HWModuleLog to true, so below INFO the system per-tag
            // level decides. DEBUG under "ScanQrcode" prints only when that tag is enabled for
            // DEBUG.
            if (HWLog || (HWModuleLog && Log.isLoggable(tag, level))) {
                loggable = true;
            }
        }
        else {
            // Log.isLoggable defaults to INFO, so INFO and higher print unless the tag's level has
            // been raised.
            loggable = Log.isLoggable(tag, level);
        }
        return loggable;
    }

    /**
     * <format log>
     * 
     * @param rst
     *            需要格式化的日志
     * @return 类型String
     */
    public static String logAddSomeStar(String rst) {
        // Keeps the first and last 3 characters. For example "abcdefghij" becomes "abc***hij".
        // Null, empty, and strings of 7 or fewer characters come back unchanged.
        String str = rst;
        int startId = 3;
        // The length must exceed 7 (3 + 3 + 1), so at least one character is hidden.
        if (!TextUtils.isEmpty(str) && str.length() > startId + startId + 1) {
            str = str.substring(0, startId) + "***" + str.substring(str.length() - startId, str.length());
        }
        return str;
    }

    /**
     * <将日志中的数字、字母和汉字隔一个替换为星号>
     * 
     * @param msg
     *            需要打码的日志内容
     * @return 类型String
     */
    private static String formatLogWithStar(String msg) {
        // 空就不输出日志了，星号就多余了
        int index = 1;
        // index counts only matching characters, starting at 1, and every even one becomes '*'.
        // For example "ab-cd" becomes "a*-c*".
        int step = 2;
        // Null and empty messages are returned unchanged.
        if (!"".equals(msg) && msg != null) {
            // A single character is masked outright, since alternation would leave it visible.
            if (1 == msg.length()) {
                msg = "*";
            }
            else {
                StringBuffer buff = new StringBuffer();
                for (int i = 0; i < msg.length(); i++) {
                    String tmp = msg.charAt(i) + "";
                    // Each character is tested alone. Digits, ASCII letters and CJK ideographs
                    // U+4E00 to U+9FA5 count; spaces and most punctuation pass through and do not
                    // advance index.
                    Matcher matcher = mPattern.matcher(tmp);
                    if (matcher.matches()) {
                        if (index % step == 0) {
                            tmp = "*";
                        }
                        index++;
                    }
                    buff.append(tmp);
                }
                msg = buff.toString();
            }
        }
        return msg;
    }
}
