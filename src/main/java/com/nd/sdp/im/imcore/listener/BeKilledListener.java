package com.nd.sdp.im.imcore.listener;

/**
 * Told by the IM core through OnDetectBeKilledListenerSet; implementations are registered as services.
 */
public interface BeKilledListener {

    void onBeKilled(boolean isFree);
}
