package com.nd.sdp.im.transportlayer.cache;

import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.List;

/**
 * Keeps the packets that the server has not taken yet, so that they are sent again after a restart.
 */
public interface CachedPacketOperator {
    void save(Packet packet);

    void remove(int packetSeq);

    List<Packet> getAll();
}
