/*
 * Measures chat text length with each emotion counted as one character, tests that measure against
 * a limit, and reports whether a context is in portrait. The two length helpers share one path:
 * checkTextLengthIsExceed only compares a limit against checkTextLength.
 */
package com.nd.smartcan.live.chatroom.impl.im.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;

public final class SmartLiveChatActivityUtil {

    private SmartLiveChatActivityUtil() {

    }

    public static int checkTextLength(CharSequence text) {

        // Null or empty text counts as zero, and no emotion decoding is done.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        /** 过滤各种表情 */
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Existing emotion spans are dropped so that decoding starts from plain text and no range
        // is counted twice.
        EmotionSpan[] oldEmotionSpans = ssb.getSpans(0, ssb.length(), EmotionSpan.class);
        if (oldEmotionSpans != null && oldEmotionSpans.length > 0) {
            for (EmotionSpan oldEmotionSpan : oldEmotionSpans) {
                ssb.removeSpan(oldEmotionSpan);
            }
        }
        EmotionManager.getInstance().decode(ssb, 1, 1);
        EmotionSpan[] emotionSpans = ssb.getSpans(0, ssb.length(), EmotionSpan.class);
        if (null == emotionSpans || 0 == emotionSpans.length) {
            return ssb.length();
        } else {
            // each emotion counts as a single character
            int count = ssb.length();
            for (EmotionSpan es : emotionSpans) {
                int start = ssb.getSpanStart(es);
                int end = ssb.getSpanEnd(es);
                // A span covering L chars adds 1 - L, e.g. 10 chars with one 4-char emotion give
                // 10 - 4 + 1 = 7.
                count += start - end + 1;
            }
            return count;
        }

    }

    public static boolean checkTextLengthIsExceed(int maxLength, CharSequence text) {
        // The test is strictly greater, so a count equal to maxLength is not exceeded.
        return maxLength < checkTextLength(text);
    }

    public static boolean isOrientationPortrait(Context context) {
        // A null context is reported as portrait.
        return null == context || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

    }

}
