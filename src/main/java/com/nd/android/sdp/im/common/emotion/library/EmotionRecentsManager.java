package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;

import java.util.ArrayList;

/**
 * The recently used emotions, newest first, one list for the whole app.
 */
public class EmotionRecentsManager extends ArrayList<Emotion> {

    private static EmotionRecentsManager sInstance;

    private EmotionRecentsManager() {
    }

    public static synchronized EmotionRecentsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EmotionRecentsManager();
        }
        return sInstance;
    }
}
