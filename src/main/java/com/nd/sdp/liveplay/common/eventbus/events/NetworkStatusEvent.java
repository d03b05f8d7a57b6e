/*
 * Pairs a ConnectivityStatus with a Context; both are final fields set once by the constructor,
 * and the getters return them as given.
 */
package com.nd.sdp.liveplay.common.eventbus.events;

import android.content.Context;

import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

public class NetworkStatusEvent {
    private final ConnectivityStatus mStatus;
    private final Context mContext;

    public NetworkStatusEvent(ConnectivityStatus status, Context context) {
        mStatus = status;
        mContext = context;
    }

    public ConnectivityStatus getStatus() {
        return mStatus;
    }

    public Context getContext() {
        return mContext;
    }
}
