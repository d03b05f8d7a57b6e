package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.packet.Packet;

/**
 * Handles the packets that come from the server and the requests left without a reply.
 */
public interface PacketTransportObserver {
    void onPacketReceived(Packet packet);

    void onPacketOverTime(Packet packet);
}
