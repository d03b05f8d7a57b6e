/*
 * Turns a time string into epoch milliseconds. Digit-only text is taken as milliseconds; any other
 * text is tried against a fixed list of strict patterns, read as UTC, in order.
 */
package com.nd.sdp.im.common.utils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};

    private TimeUtils() {
    }

    /**
     * Milliseconds of a time given as milliseconds or as an ISO-8601 date ("Z" or "+0800"
     * offsets; without one, UTC).
     */
    public static long parseTime(String text) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            throw new ParseException("empty time", 0);
        }
        text = text.trim();
        // Digits are read directly. A digit string too large for a long makes Long.parseLong throw
        // NumberFormatException, not ParseException.
        if (text.matches("\\d+")) {
            return Long.parseLong(text);
        }
        // A trailing Z becomes +0000 and +08:00 becomes +0800, the form the Z pattern letter
        // reads; for example …T10:00:00+08:00 turns into …T10:00:00+0800.
        String normalised = text.replaceAll("Z$", "+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        // Order matters: parse accepts a matching prefix and ignores trailing text, so patterns
        // with offsets must come before those that would drop an offset.
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Strict parsing makes out-of-range fields fail instead of rolling over into the next
            // unit.
            format.setLenient(false);
            try {
                return format.parse(normalised).getTime();
            } catch (ParseException ignore) {
                // next pattern
            }
        }
        throw new ParseException("unknown time: " + text, 0);
    }
}
