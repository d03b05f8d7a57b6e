package com.nd.android.smartcan.datacollection;

import android.os.Handler;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.looperThread.AsyCycleConstant;

/**
 * Hands traced events to the collection thread.
 */
final class EventController {
    private EventController() {
    }

    static void postEventInfo(Handler handler, EventInfo info) {
        handler.sendMessage(handler.obtainMessage(AsyCycleConstant.MESSAGE_HAVE_LOG, info));
    }

    /** Asks for everything buffered to be stored. */
    static void postAllStop(Handler handler) {
        handler.sendEmptyMessage(AsyCycleConstant.MESSAGE_REFRESH_BUFFER);
    }
}
