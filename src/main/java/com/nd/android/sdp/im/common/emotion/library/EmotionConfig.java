package com.nd.android.sdp.im.common.emotion.library;

import com.nd.android.sdp.im.common.emotion.library.decode.IDecoder;

import java.util.ArrayList;

/**
 * The decoders that turn emotion texts into images, in the order they run.
 */
public class EmotionConfig {
    private final ArrayList<IDecoder> mDecoders = new ArrayList<>();

    public EmotionConfig addDecoder(IDecoder decoder) {
        mDecoders.add(decoder);
        return this;
    }

    public ArrayList<IDecoder> getDecoders() {
        return mDecoders;
    }
}
