/*
 * Parses server timestamps and formats them as dates, relative day labels and durations. A new
 * SimpleDateFormat is built on every call, so no formatter is shared between calls. Parsing
 * methods pass ParseException on to the caller.
 */
package com.nd.smartcan.live.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的解析与友好显示。服务端时间格式为 yyyy-MM-dd'T'HH:mm:ss.SSSz
 */
public final class TimeUtils {

    /**
     * A pattern ending in z, so the zone is read from the string itself.
     */
    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";

    private TimeUtils() {
    }

    public static Date stringToDate(String time, String pattern) throws ParseException {
        if (time == null) {
            // Null input fails as a parse error at offset 0, so callers handle a single exception
            // type.
            throw new ParseException("null", 0);
        }
        return new SimpleDateFormat(pattern, Locale.CHINESE).parse(time);
    }

    public static long getMillis(String time, String pattern) throws ParseException {
        return stringToDate(time, pattern).getTime();
    }

    public static String millasToDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(new Date(millis));
    }

    /**
     * 今天/明天/昨天 HH:mm；今年的其他日子 M月d日 HH:mm；其他年份 yyyy年M月d日 HH:mm
     */
    public static String getFriendlyDate(long millis) {
        // Both calendars use the device's default zone, so "today" follows the device clock.
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        String hm = millasToDate(millis, "HH:mm");
        // Different years always get the full date, so 31 December seen on 1 January is shown with
        // its year, not as yesterday.
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            return millasToDate(millis, "yyyy年M月d日 ") + hm;
        }
        // This is a day-of-year difference within the same year, so 0 means today, 1 tomorrow and
        // -1 yesterday.
        int days = time.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return "今天 " + hm;
        } else if (days == 1) {
            return "明天 " + hm;
        } else if (days == -1) {
            return "昨天 " + hm;
        }
        return millasToDate(millis, "M月d日 ") + hm;
    }

    public static String getFriendlyDate(String time, String pattern) throws ParseException {
        return getFriendlyDate(getMillis(time, pattern));
    }

    /**
     * 服务端时间的友好显示
     */
    public static String getAppFriendlyDate(String serverTime) throws ParseException {
        return getFriendlyDate(serverTime, SERVER_FORMAT);
    }

    /**
     * 列表中的开始时间：宽屏带年份（yyyy-MM-dd HH:mm），窄屏 MM-dd HH:mm
     */
    public static String getLiveBeginTime(boolean wide, String serverTime) throws ParseException {
        // The parsed time is reformatted; a narrow layout drops the year.
        return millasToDate(getMillis(serverTime, SERVER_FORMAT), wide ? "yyyy-MM-dd HH:mm" : "MM-dd HH:mm");
    }

    /**
     * 时长：毫秒转 mm:ss，满一小时为 HH:mm:ss
     */
    public static String millis2TimeString(long millis) {
        // Leftover milliseconds are dropped, so 1999 ms shows as "00:01".
        return second2String(millis / 1000);
    }

    /**
     * 时长：秒转 mm:ss，满一小时为 HH:mm:ss
     */
    public static String second2String(long seconds) {
        // Example: 3725 s gives 1 h, 2 min and 5 s, which formats as "01:02:05", while 125 s gives
        // "02:05".
        long hh = seconds / 3600;
        long mm = seconds % 3600 / 60;
        long ss = seconds % 60;
        if (hh > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hh, mm, ss);
        }
        return String.format(Locale.US, "%02d:%02d", mm, ss);
    }
}
