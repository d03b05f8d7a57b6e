/*
 * Builds text that remembers where its emotion ranges sit, so subSequence can treat its end as a
 * count of visible characters with each emotion counting as one. reset rebuilds the sorted range
 * list from a decoded copy of the current text. It runs in the constructor and after each append
 * overload, so the list matches the text only after those calls.
 */
package com.nd.smartcan.live.chatroom.impl.im.utils;

import android.text.SpannableStringBuilder;
import android.util.Pair;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmartLiveChatSpanBuilder extends SpannableStringBuilder {
    /**
     * Start and end offsets of each decoded emotion, sorted by start.
     */
    private List<Pair<Integer, Integer>> mFilterSet = new ArrayList<>();

    public SmartLiveChatSpanBuilder(CharSequence text) {
        super(text);
        reset();
    }

    private void reset() {
        mFilterSet.clear();
        // Decoding works on a copy, so this builder's own spans stay as they are.
        SpannableStringBuilder ssb = new SpannableStringBuilder(this);
        EmotionSpan[] oldEmotionSpans = ssb.getSpans(0, ssb.length(), EmotionSpan.class);
        if (oldEmotionSpans != null && oldEmotionSpans.length > 0) {
            for (EmotionSpan oldEmotionSpan : oldEmotionSpans) {
                ssb.removeSpan(oldEmotionSpan);
            }
        }
        EmotionManager.getInstance().decode(ssb, 1, 1);
        EmotionSpan[] emotionSpans = ssb.getSpans(0, ssb.length(), EmotionSpan.class);
        for (EmotionSpan es : emotionSpans) {
            if (null != es) {
                int start = ssb.getSpanStart(es);
                int end = ssb.getSpanEnd(es);
                mFilterSet.add(new Pair<Integer, Integer>(start, end));
            }
        }
        // Sorting by start lets subSequence scan ranges forward and skip those already used
        // through setStart.
        Collections.sort(mFilterSet, new Comparator<Pair<Integer, Integer>>() {
            @Override
            public int compare(Pair<Integer, Integer> o1, Pair<Integer, Integer> o2) {
                return o1.first.compareTo(o2.first);
            }
        });
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        int setSize = mFilterSet.size();
        int tempStart = start, tempEnd = tempStart;
        int setStart = 0;
        // an emotion range is taken as a whole for one counted character
        for (; tempStart < end; ++tempStart) {
            boolean isEmotion = false;
            if (setStart < setSize) {
                for (int i = setStart; i < setSize; i++) {
                    Pair<Integer, Integer> pp = mFilterSet.get(i);
                    // Each outer step counts one visible character: once tempEnd reaches an
                    // emotion's start, tempEnd grows by the emotion's full width, otherwise by
                    // one. For example, with a 4-char emotion at 2..6, subSequence(0, 3) moves
                    // tempEnd to 1, 2, then 6, returning "ab" plus the whole emotion.
                    if (tempEnd >= pp.first && tempStart < pp.second) {
                        tempEnd += pp.second - pp.first;
                        setStart = i + 1;
                        isEmotion = true;
                        break;
                    }
                }
            }

            if (!isEmotion) {
                ++tempEnd;
            }
        }

        // Clamp so that an end past the text is never passed to super.subSequence.
        if (tempEnd > length()) {
            tempEnd = length();
        }

        CharSequence ret = super.subSequence(start, tempEnd);
        return ret;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        // Each append re-runs reset so later subSequence calls see the new emotions.
        super.append(text);
        reset();
        return this;
    }

    @Override
    public SpannableStringBuilder append(char text) {
        super.append(text);
        reset();
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        reset();
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
        super.append(text, what, flags);
        reset();
        return this;
    }
}
