/*
 * Date helpers with no shared state: countDays rounds a millisecond gap up to whole days, and
 * getlong2String formats a Unix time given in seconds.
 */
package com.beltetec.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtil() {
    }

    /**
     * 计算从 from 到 to 剩余的天数，不足一天按一天算；to 不晚于 from 时返回 0
     */
    public static int countDays(Date from, Date to) {
        if (from == null || to == null) {
            return 0;
        }
        long diff = to.getTime() - from.getTime();
        if (diff <= 0) {
            return 0;
        }
        // This is ceiling division: a gap of 1 ms gives 1 day, exactly 86,400,000 ms gives 1, and
        // 86,400,001 ms gives 2.
        return (int) ((diff + DAY_MILLIS - 1) / DAY_MILLIS);
    }

    /**
     * 秒级时间戳转成 "yyyy-MM-dd"
     */
    public static String getlong2String(long seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds. A new SimpleDateFormat
        // is made per call because instances are not thread-safe. The default time zone and locale
        // apply.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
