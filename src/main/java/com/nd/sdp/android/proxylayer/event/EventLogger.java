package com.nd.sdp.android.proxylayer.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Records the IM SDK's events (a name and its values) in the app's log.
 */
public final class EventLogger {

    private static final String TAG = "im-event";

    private EventLogger() {
    }

    public static void sendEvent(Context context, String eventName, Map<String, ?> values) {
        Log.i(TAG, eventName + (values == null ? "" : " " + values));
    }

    public static void logEvent(Context context, String eventName, Map<String, ?> values) {
        sendEvent(context, eventName, values);
    }
}
