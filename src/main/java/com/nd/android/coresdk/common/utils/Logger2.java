/*
 * Writes to Android's log and keeps the latest 50 messages of each tag in memory, so getLogContent
 * can return them. log writes at warn level for a positive level and at info otherwise, while e
 * and logError write errors. Each of the three logging methods calls remember, and both remember
 * and getLogContent lock the shared map, so threads see a consistent history.
 */
package com.nd.android.coresdk.common.utils;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The IM core's log: each line also goes to a short history per tag, which getLogContent gives
 * back for error reports.
 */
public final class Logger2 {

    private static final int HISTORY = 50;
    private static final Map<String, Deque<String>> sHistory = new HashMap<>();

    private Logger2() {
    }

    public static void log(String tag, int level, String msg) {
        if (level > 0) {
            Log.w(tag, msg);
        } else {
            Log.i(tag, msg);
        }
        remember(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        // String.valueOf turns a null message into the text "null" for both the log and the
        // history.
        remember(tag, String.valueOf(msg));
    }

    public static void logError(String tag, int code, String msg, Throwable e) {
        Log.e(tag, code + " " + msg, e);
        remember(tag, code + " " + msg + ": " + e);
    }

    /**
     * The last count lines logged under the tag, oldest first, one per line.
     */
    public static String getLogContent(String tag, int count) {
        synchronized (sHistory) {
            Deque<String> lines = sHistory.get(tag);
            if (lines == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // The oldest entries beyond count are skipped: with 50 kept and count 10, the first 40
            // are passed over, and a count above the size skips none.
            int skip = Math.max(0, lines.size() - count);
            for (String line : lines) {
                if (skip-- > 0) {
                    continue;
                }
                sb.append(line).append('\n');
            }
            return sb.toString();
        }
    }

    private static void remember(String tag, String msg) {
        synchronized (sHistory) {
            Deque<String> lines = sHistory.get(tag);
            if (lines == null) {
                lines = new ArrayDeque<>();
                sHistory.put(tag, lines);
            }
            lines.addLast(msg);
            // Dropping one oldest entry on each add keeps at most HISTORY lines per tag.
            if (lines.size() > HISTORY) {
                lines.removeFirst();
            }
        }
    }
}
