/*
 * An ImageSpan that also keeps its Emotion, so text holding the span can recover it.
 */
package com.nd.android.sdp.im.common.emotion.library.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;

/**
 * Shows an emotion's image in place of its text.
 */
public class EmotionSpan extends ImageSpan {
    private final Emotion mEmotion;

    public EmotionSpan(Drawable drawable, Emotion emotion) {
        // ALIGN_BOTTOM lines the drawable up with the line's bottom, not the text baseline.
        super(drawable, ALIGN_BOTTOM);
        mEmotion = emotion;
    }

    public Emotion getEmotion() {
        return mEmotion;
    }
}
