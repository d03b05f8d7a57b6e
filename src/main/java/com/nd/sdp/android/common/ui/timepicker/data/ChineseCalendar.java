package com.nd.sdp.android.common.ui.timepicker.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A Gregorian date that also reads as a date of the Chinese lunar calendar (converted with the
 * platform's ICU calendar). getChinese gives the lunar year, month and day as Chinese text.
 */
public class ChineseCalendar extends GregorianCalendar {

    /** The stem-branch name of the lunar year, such as 甲辰年. */
    public static final int CHINESE_YEAR = 801;
    /** The lunar month, such as 正月 or 闰四月. */
    public static final int CHINESE_MONTH = 802;
    /** The lunar day, such as 初一. */
    public static final int CHINESE_DATE = 803;

    /** ICU's extended year less this is the Gregorian year the lunar year starts in. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public ChineseCalendar() {
        this(Calendar.getInstance());
    }

    public ChineseCalendar(Calendar calendar) {
        setTimeInMillis(calendar.getTimeInMillis());
    }

    /**
     * The day of the given lunar date.
     *
     * @param month 1 to 12
     */
    public ChineseCalendar(int chineseYear, int month, boolean leapMonth, int day) {
        setChineseDate(chineseYear, month, leapMonth, day);
    }

    private android.icu.util.ChineseCalendar lunar() {
        android.icu.util.ChineseCalendar c = new android.icu.util.ChineseCalendar();
        c.setTimeInMillis(getTimeInMillis());
        return c;
    }

    /**
     * The Gregorian year in which the lunar year begins.
     */
    public int getChineseYear() {
        return lunar().get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
    }

    /**
     * 1 to 12.
     */
    public int getChineseMonth() {
        return lunar().get(android.icu.util.ChineseCalendar.MONTH) + 1;
    }

    public boolean isChineseLeapMonth() {
        return lunar().get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    public int getChineseDay() {
        return lunar().get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
    }

    /**
     * Moves to the given lunar date, keeping the time of day. A day past the month's last is
     * taken as its last.
     */
    public void setChineseDate(int chineseYear, int month, boolean leapMonth, int day) {
        android.icu.util.ChineseCalendar c = new android.icu.util.ChineseCalendar();
        c.clear();
        c.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, chineseYear + EXTENDED_YEAR_OFFSET);
        c.set(android.icu.util.ChineseCalendar.MONTH, month - 1);
        c.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, leapMonth ? 1 : 0);
        c.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, 1);
        int last = c.getActualMaximum(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        c.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, Math.max(1, Math.min(day, last)));
        Calendar g = Calendar.getInstance();
        g.setTimeInMillis(c.getTimeInMillis());
        int hour = isSet(HOUR_OF_DAY) ? get(HOUR_OF_DAY) : 0;
        int minute = isSet(MINUTE) ? get(MINUTE) : 0;
        set(g.get(YEAR), g.get(MONTH), g.get(DAY_OF_MONTH), hour, minute, 0);
        set(MILLISECOND, 0);
    }

    public String getChinese(int field) {
        switch (field) {
            case CHINESE_YEAR:
                return yearName(getChineseYear());
            case CHINESE_MONTH:
                return monthName(getChineseMonth(), isChineseLeapMonth());
            case CHINESE_DATE:
                return dayName(getChineseDay());
            default:
                return "";
        }
    }

    public static String yearName(int chineseYear) {
        int cycle = ((chineseYear - 4) % 60 + 60) % 60;
        return "" + STEMS.charAt(cycle % 10) + BRANCHES.charAt(cycle % 12) + "年";
    }

    public static String monthName(int month, boolean leapMonth) {
        return (leapMonth ? "闰" : "") + MONTHS[month - 1] + "月";
    }

    public static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }

    /**
     * The months of a lunar year in order, each as {month (1 to 12), 1 if leap else 0}.
     */
    public static List<int[]> monthsOf(int chineseYear) {
        List<int[]> months = new ArrayList<>();
        android.icu.util.ChineseCalendar c = new android.icu.util.ChineseCalendar();
        c.clear();
        c.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, chineseYear + EXTENDED_YEAR_OFFSET);
        c.set(android.icu.util.ChineseCalendar.MONTH, 0);
        c.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, 0);
        c.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, 1);
        int extendedYear = chineseYear + EXTENDED_YEAR_OFFSET;
        while (c.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) == extendedYear) {
            months.add(new int[]{c.get(android.icu.util.ChineseCalendar.MONTH) + 1,
                    c.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH)});
            c.add(android.icu.util.ChineseCalendar.MONTH, 1);
        }
        return months;
    }

    /**
     * Days of a month of a lunar year (29 or 30).
     */
    public static int daysOf(int chineseYear, int month, boolean leapMonth) {
        android.icu.util.ChineseCalendar c = new android.icu.util.ChineseCalendar();
        c.clear();
        c.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, chineseYear + EXTENDED_YEAR_OFFSET);
        c.set(android.icu.util.ChineseCalendar.MONTH, month - 1);
        c.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, leapMonth ? 1 : 0);
        c.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, 1);
        return c.getActualMaximum(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
    }
}
