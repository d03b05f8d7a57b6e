/*
 * Tracks sent packets by seq in two parallel maps, one for the packet and one for its send time in
 * milliseconds; every method is synchronized, so both maps change together.
 */
package com.nd.sdp.im.transportlayer.packet.pool;

import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AckingPacketPoolImpl implements AckingPacketPool {
    private final Map<Integer, Packet> mPackets = new LinkedHashMap<>();
    private final Map<Integer, Long> mSendTimes = new LinkedHashMap<>();

    @Override
    public synchronized void add(Packet packet) {
        // A repeated seq replaces packet and time but keeps its first place in iteration order.
        mPackets.put(packet.getSeq(), packet);
        mSendTimes.put(packet.getSeq(), System.currentTimeMillis());
    }

    @Override
    public synchronized Packet remove(int seq) {
        mSendTimes.remove(seq);
        return mPackets.remove(seq);
    }

    @Override
    public synchronized List<Packet> removeSentBefore(long time) {
        List<Packet> packets = new ArrayList<>();
        Iterator<Map.Entry<Integer, Long>> it = mSendTimes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Long> entry = it.next();
            // Strictly earlier only: a packet sent at 5000 ms is taken for time 5001 but kept for
            // time 5000.
            if (entry.getValue() < time) {
                packets.add(mPackets.remove(entry.getKey()));
                it.remove();
            }
        }
        return packets;
    }

    @Override
    public synchronized List<Packet> takeAll() {
        // Packets come back in the order their seqs were first added.
        List<Packet> packets = new ArrayList<>(mPackets.values());
        mPackets.clear();
        mSendTimes.clear();
        return packets;
    }
}
