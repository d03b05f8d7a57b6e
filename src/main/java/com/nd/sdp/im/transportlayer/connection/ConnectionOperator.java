package com.nd.sdp.im.transportlayer.connection;

import com.nd.sdp.im.transportlayer.packet.Packet;

/**
 * The connection as the packet operations see it.
 */
public interface ConnectionOperator {
    /** Sends the packet once connected and logged in; until then it waits in the pending pool. */
    void sendPacket(Packet packet);

    /** Next sequence number of a request packet. */
    int nextSeq();

    /** The login's reply came. */
    void onLoginResult(boolean success);
}
