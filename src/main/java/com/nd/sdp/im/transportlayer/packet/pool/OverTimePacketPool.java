package com.nd.sdp.im.transportlayer.packet.pool;

import com.nd.sdp.im.transportlayer.packet.Packet;

/**
 * Packets whose reply did not come in time; a late reply finds its packet here.
 */
public interface OverTimePacketPool {
    void add(Packet packet);

    Packet remove(int seq);
}
