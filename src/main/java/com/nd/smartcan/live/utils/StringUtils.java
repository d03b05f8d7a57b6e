/*
 * Formats viewer counts for display.
 */
package com.nd.smartcan.live.utils;

import android.content.Context;

import com.nd.smartcan.live.R;

import java.util.Locale;

/**
 * 数字的显示
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * 人数：一万以下原样，一万及以上为一位小数的“万”
     */
    public static String translate(Context context, long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Divides by 10000 and keeps one decimal: 12345 becomes "1.2". Locale.US keeps the dot as
        // the decimal separator.
        return context.getString(R.string.live_count_ten_thousand, String.format(Locale.US, "%.1f", count / 10000f));
    }
}
