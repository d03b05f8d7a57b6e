package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;

/**
 * The application context of the IM core and the transport layer.
 */
public final class GlobalContext {
    private static volatile AppContextProvider sProvider;

    private GlobalContext() {
    }

    public static void setProvider(AppContextProvider provider) {
        sProvider = provider;
    }

    /** Set by the core service, which may start before IMCore: the transport takes the context too. */
    public static void init(AppContextProvider provider) {
        sProvider = provider;
        TransportLayerFactory.getInstance().setAppContext(provider.getContext());
    }

    public static Context getContext() {
        return sProvider == null ? null : sProvider.getContext();
    }
}
