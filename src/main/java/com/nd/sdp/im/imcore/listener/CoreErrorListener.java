package com.nd.sdp.im.imcore.listener;

/**
 * Told by the IM core through OnCoreErrorListenerSet; implementations are registered as services.
 */
public interface CoreErrorListener {

    void reportError(Throwable e);
}
