package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类：协议签署记录、查询缓存、历史记录与版权年份使用的日期和时间串（本地时区）
 *
 */
public class SignDateUtil {
    private static final String TAG = "SignDateUtil";

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String YEAR_PATTERN = "yyyy";

    /**
     * 格式化时间，例如 "2020-06-16 09:30:00"
     *
     * @param timeMillis 毫秒时间
     * @return 时间串
     */
    public static String formatTime(long timeMillis) {
        return format(TIME_PATTERN, new Date(timeMillis));
    }

    /**
     * 当前时间，格式同 formatTime
     *
     * @return 时间串
     */
    public static String getCurrentTime() {
        return format(TIME_PATTERN, new Date());
    }

    /**
     * 当前日期，例如 "2020-06-16"
     *
     * @return 日期串
     */
    public static String getCurrentDate() {
        return format(DATE_PATTERN, new Date());
    }

    /**
     * 今天的日期，格式同 getCurrentDate，供 isQueryExpired 使用
     *
     * @return 日期串
     */
    public static String getToday() {
        return getCurrentDate();
    }

    /**
     * 当前年份，例如 "2020"
     *
     * @return 年份串
     */
    public static String getCurrentYear() {
        return format(YEAR_PATTERN, new Date());
    }

    /**
     * 当前年份，同 getCurrentYear
     *
     * @return 年份串
     */
    public static String getYear() {
        return getCurrentYear();
    }

    /**
     * 查询结果一天有效：上次查询成功的时间（getCurrentTime 的格式）不在 today 这一天时已过期。
     * 上次时间为空或无法解析时也算过期
     *
     * @param today 今天的日期（getToday）
     * @param lastQueryTime 上次查询成功的时间
     * @return true 已过期，需要重新查询
     */
    public static boolean isQueryExpired(String today, String lastQueryTime) {
        if (TextUtils.isEmpty(today) || TextUtils.isEmpty(lastQueryTime)) {
            return true;
        }
        try {
            Date lastQuery = new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH).parse(lastQueryTime);
            return lastQuery == null || !today.equals(format(DATE_PATTERN, lastQuery));
        } catch (ParseException e) {
            HagLogger.logWarn(TAG, "the last query time can't be parsed");
            return true;
        }
    }

    private static String format(String pattern, Date date) {
        // SimpleDateFormat is not thread safe, so each call makes its own.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
