/*
 * Parses server time strings in several layouts, or epoch milliseconds, into Date, and formats
 * them back with fixed patterns under Locale.CHINA. The formatting methods return the input
 * unchanged when it cannot be parsed.
 */
package com.galmerel.tourguide.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理: 服务器时间为 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd" 或毫秒数
 */
public class DateUtils {

    /**
     * Longest first, because parse accepts a matching prefix: the date-only pattern tried first
     * would read a full timestamp and drop its time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 无法解析时返回 null
     */
    public static Date parseDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        time = time.trim();
        // Nine or more digits are read as epoch milliseconds; shorter digit strings go on to the
        // patterns and end as null.
        if (time.matches("\\d{9,}")) {
            return new Date(Long.parseLong(time));
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient, so an out-of-range field such as month 13 fails instead of rolling
                // into the next year.
                format.setLenient(false);
                return format.parse(time);
            } catch (Exception e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /**
     * 按 format 输出, 无法解析时原样返回
     */
    public static String formatTime(String time, SimpleDateFormat format) {
        Date date = parseDate(time);
        return date == null ? time : format.format(date);
    }

    public static String formatDate(String time) {
        return formatTime(time, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatTime(String time) {
        return formatTime(time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
    }

    /**
     * Returns a negative, zero or positive value as date is before, equal to or after other; a
     * null date throws NullPointerException.
     */
    public static int compareDate(Date date, Date other) {
        return date.compareTo(other);
    }

    /**
     * 当天的日期, 用作上传文件的目录
     */
    public static String getDateString() {
        // Eight digits, year then month then day with no separators, in the device's default time
        // zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
