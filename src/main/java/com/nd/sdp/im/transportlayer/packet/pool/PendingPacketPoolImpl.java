/*
 * Queues packets in arrival order, duplicates included; takeAll copies and empties the list in one
 * synchronized step, so each added packet comes out of exactly one takeAll.
 */
package com.nd.sdp.im.transportlayer.packet.pool;

import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.ArrayList;
import java.util.List;

public class PendingPacketPoolImpl implements PendingPacketPool {
    private final List<Packet> mPackets = new ArrayList<>();

    @Override
    public synchronized void add(Packet packet) {
        mPackets.add(packet);
    }

    @Override
    public synchronized List<Packet> takeAll() {
        List<Packet> packets = new ArrayList<>(mPackets);
        mPackets.clear();
        return packets;
    }
}
