package com.nd.sdp.im.transportlayer.packet.pool;

import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.List;

/**
 * Packets sent and waiting for the server's reply, by sequence number.
 */
public interface AckingPacketPool {
    void add(Packet packet);

    /** The packet the reply of this sequence number answers, or null. */
    Packet remove(int seq);

    /** Takes out the packets sent before the given time. */
    List<Packet> removeSentBefore(long time);

    /** Takes out all (the connection is lost: they go again on the next one). */
    List<Packet> takeAll();
}
