package com.nd.sdp.im.transportlayer.packet.pool;

import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.List;

/**
 * Packets waiting for the connection (and the login) before they can be sent.
 */
public interface PendingPacketPool {
    void add(Packet packet);

    List<Packet> takeAll();
}
