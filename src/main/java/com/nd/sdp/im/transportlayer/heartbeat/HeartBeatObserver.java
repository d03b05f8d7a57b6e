package com.nd.sdp.im.transportlayer.heartbeat;

/**
 * Told of the heartbeats of the connection.
 */
public interface HeartBeatObserver {
    void onHeartBeat(long time);
}
