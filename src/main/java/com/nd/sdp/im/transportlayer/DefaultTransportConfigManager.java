/*
 * Reads host and port from the HostInfoListener that GetHostInfoSet returns. Without one it
 * reports a null host and port 0 instead of failing.
 */
package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.imcore.callback.callBackManager.GetHostInfoSet;
import com.nd.sdp.im.imcore.listener.HostInfoListener;

/**
 * The host and port given by the HostInfoListener service (the app's socket config).
 */
public class DefaultTransportConfigManager implements TransportConfigManager {
    private final HostInfoListener mHostInfo;

    public DefaultTransportConfigManager(Context context) {
        // Looked up once, so a listener registered later is not seen by this instance.
        mHostInfo = new GetHostInfoSet().get();
    }

    @Override
    public String getHost() {
        return mHostInfo == null ? null : mHostInfo.getHost();
    }

    @Override
    public int getPort() {
        return mHostInfo == null ? 0 : mHostInfo.getPort();
    }
}
