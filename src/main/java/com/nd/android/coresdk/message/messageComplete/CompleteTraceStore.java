package com.nd.android.coresdk.message.messageComplete;

import android.content.Context;

import com.nd.android.coresdk.common.AppContext;

/**
 * Keeps the trace of the last completion run (for a later look at what it did).
 */
public final class CompleteTraceStore {
    private CompleteTraceStore() {
    }

    public static void save(String trace) {
        AppContext.getContext().getSharedPreferences("im_core_" + AppContext.getUid(), Context.MODE_PRIVATE)
                .edit().putString("complete_trace", trace).apply();
    }
}
