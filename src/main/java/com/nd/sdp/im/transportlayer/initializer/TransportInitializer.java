package com.nd.sdp.im.transportlayer.initializer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.Packet;

/**
 * Readies the transport when the core service starts: the packets cached before a restart wait
 * to be sent again, and the check of requests without reply begins.
 */
public class TransportInitializer {
    private static TransportInitializer sInstance;
    private final Context mContext;
    private boolean mInitialized;

    private TransportInitializer(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TransportInitializer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TransportInitializer(context);
        }
        return sInstance;
    }

    public synchronized void init() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        TransportLayerInnerFactory inner = TransportLayerInnerFactory.getInstance();
        for (Packet packet : inner.getCachedPacketOperator().getAll()) {
            inner.getPendingPacketPool().add(packet);
        }
        inner.getCheckPacketOvertTimeExecutor().start();
    }
}
