/*
 * Holds the date format for UC server timestamps. Locale.US keeps parsing independent of the
 * device locale, and Z reads numeric zone offsets.
 */
package com.nd.smartcan.accountclient;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * UC 常量。
 */
public final class UCManagerConstant {
    /** UC 服务端时间格式，如 2015-01-01T08:00:00.000+0800 */
    public static final SimpleDateFormat UC_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    private UCManagerConstant() {
    }
}
