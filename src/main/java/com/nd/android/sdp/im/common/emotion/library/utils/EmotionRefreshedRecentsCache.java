/*
 * Caches recent emotions as a list copied from EmotionRecentsManager when the singleton is built.
 * Later changes there are not seen until clearInstance drops the instance and getInstance builds a
 * new one.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionRecentsManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;

import java.util.ArrayList;

public class EmotionRefreshedRecentsCache extends ArrayList<Emotion> {

    private static final Object LOCK = new Object();
    private static EmotionRefreshedRecentsCache sInstance;

    private Context mContext;

    private EmotionRefreshedRecentsCache(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold on to the
        // caller's Activity.
        mContext = context.getApplicationContext();
        loadRecents();
    }

    public static void clearInstance() {
    	if (sInstance != null)
    		sInstance = null;
    }
    
    public static EmotionRefreshedRecentsCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                sInstance = new EmotionRefreshedRecentsCache(context);
            }
        }

        return sInstance;
    }

    private void loadRecents() {
        this.clear();
        this.addAll(EmotionRecentsManager.getInstance(mContext));
    }
}
