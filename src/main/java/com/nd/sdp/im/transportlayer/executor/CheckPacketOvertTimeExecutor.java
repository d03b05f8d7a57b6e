package com.nd.sdp.im.transportlayer.executor;

import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Every second takes out the requests that have waited longer than the time-out for their reply.
 */
public class CheckPacketOvertTimeExecutor {
    private static final long OVER_TIME_MS = 15 * 1000;
    private ScheduledExecutorService mExecutor;

    public synchronized void start() {
        if (mExecutor != null) {
            return;
        }
        mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "im-packet-overtime");
                thread.setDaemon(true);
                return thread;
            }
        });
        mExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                check(System.currentTimeMillis() - OVER_TIME_MS);
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    public void check(long sentBefore) {
        TransportLayerInnerFactory inner = TransportLayerInnerFactory.getInstance();
        for (Packet packet : inner.getAckingPacketPool().removeSentBefore(sentBefore)) {
            inner.getPacketTransportObserver().onPacketOverTime(packet);
        }
    }
}
