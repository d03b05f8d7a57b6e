/*
 * On each connectivity broadcast it works out a status from the active network, skips it if it
 * equals the shared status, and otherwise publishes it. When a reconnect has been flagged with
 * markReconnectPending and the new status is WIFI_CONNECTED, it also clears the flag and calls the
 * reconnect callback.
 */
package com.nd.sdp.liveplay.common.network.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.liveplay.common.eventbus.EventBus;
import com.nd.sdp.liveplay.common.network.ReconnectCallback;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

public final class NetworkConnectionChangeReceiver extends BaseBroadcastReceiver {
    /**
     * Cleared when the next switch to Wi-Fi calls onReconnect; that switch also updates the
     * shared status.
     */
    private boolean mReconnectPending = false;
    private final ReconnectCallback mCallback;

    public NetworkConnectionChangeReceiver(EventBus.EventBusListener listener, Context cxt, ReconnectCallback callback) {
        super(listener, cxt);
        mCallback = callback;
    }

    /**
     * The flag stays set through any number of mobile or offline changes and is cleared only by
     * the next change to Wi-Fi.
     */
    public void markReconnectPending() {
        mReconnectPending = true;
    }

    public void onStatusChanged(ConnectivityStatus status) {
        if (isCurrentStatus(status)) return;

        boolean shouldReconnect = status == ConnectivityStatus.WIFI_CONNECTED;
        // The shared status is updated here too, so the next Wi-Fi broadcast stops at the
        // isCurrentStatus check.
        if (mReconnectPending && shouldReconnect) {
            mReconnectPending = false;
            updateStatus(status);
            // The callback runs after updateStatus, so the shared holder already holds
            // WIFI_CONNECTED when onReconnect is called.
            mCallback.onReconnect();
        } else {
            updateStatus(status);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are not read; the status always comes from querying
        // ConnectivityManager at the time the broadcast arrives.
        onStatusChanged(getCurrentStatus(context));
    }

    private ConnectivityStatus getCurrentStatus(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return ConnectivityStatus.WIFI_CONNECTED;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return ConnectivityStatus.MOBILE_CONNECTED;
            }
        }
        // No active network, or any type other than Wi-Fi or mobile, counts as OFFLINE.
        return ConnectivityStatus.OFFLINE;
    }
}
