/*
 * Holds timed-out packets in a ConcurrentHashMap keyed by seq, so add and remove need no lock; a
 * second packet with the same seq replaces the first.
 */
package com.nd.sdp.im.transportlayer.packet.pool;

import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.concurrent.ConcurrentHashMap;

public class OverTimePacketPoolImpl implements OverTimePacketPool {
    private final ConcurrentHashMap<Integer, Packet> mPackets = new ConcurrentHashMap<>();

    @Override
    public void add(Packet packet) {
        mPackets.put(packet.getSeq(), packet);
    }

    @Override
    public Packet remove(int seq) {
        return mPackets.remove(seq);
    }
}
