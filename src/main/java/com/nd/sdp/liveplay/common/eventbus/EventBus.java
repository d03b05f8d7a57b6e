package com.nd.sdp.liveplay.common.eventbus;

/**
 * The live player's event channel: receivers hand their events to the listener they were made with.
 */
public final class EventBus {

    private EventBus() {
    }

    public interface EventBusListener {
        void onEvent(Object event);
    }
}
