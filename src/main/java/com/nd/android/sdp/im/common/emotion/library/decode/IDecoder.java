package com.nd.android.sdp.im.common.emotion.library.decode;

import android.text.Spannable;

/**
 * Puts emotion images over the emotion texts of a text.
 */
public interface IDecoder {
    void decode(Spannable text, int emotionSize, int textSize);
}
