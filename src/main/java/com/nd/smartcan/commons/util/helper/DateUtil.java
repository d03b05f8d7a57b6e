/*
 * Formats millisecond times and the current time as text in the default locale; each call that
 * takes a pattern builds a new SimpleDateFormat.
 */
package com.nd.smartcan.commons.util.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化帮助类
 */
public final class DateUtil {
    /**
     * A single shared formatter for second-precision timestamps, meant to be passed to
     * getDateString.
     */
    public static final SimpleDateFormat STR_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * A pattern string, not a formatter; pass it to getDateFormatString.
     */
    public static final String NOW_TIME_MIN = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    public static String getDateFormatString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getDateString(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * Gives the same result as getDateFormatString.
     */
    public static String getDateStringFromMillisecond(long millis, String pattern) {
        return getDateFormatString(millis, pattern);
    }
}
