/*
 * Provides a lazily created ImageLoader subclass held in its own static field, built with
 * double-checked locking; the volatile field makes the fully built instance visible to every
 * thread.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class EmotionImageLoader extends ImageLoader {

    private static volatile EmotionImageLoader instance;

    protected EmotionImageLoader() {
    }

    public static EmotionImageLoader getInstance() {
        if (instance == null) {
            synchronized (EmotionImageLoader.class) {
                if (instance == null)
                    instance = new EmotionImageLoader();
            }
        }
        return instance;
    }
}
