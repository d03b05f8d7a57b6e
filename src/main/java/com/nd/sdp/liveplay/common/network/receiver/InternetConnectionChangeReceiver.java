/*
 * Handles a custom broadcast that reports whether Wi-Fi reaches the internet and turns it into one
 * of two Wi-Fi statuses. The status is published only when it differs from the shared one and,
 * when a context is given, only while the active network is Wi-Fi.
 */
package com.nd.sdp.liveplay.common.network.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.liveplay.common.eventbus.EventBus;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

public final class InternetConnectionChangeReceiver extends BaseBroadcastReceiver {
    public static final String ACTION_CONNECTION_STATE_CHANGED
            = "networkevents.intent.action.INTERNET_CONNECTION_STATE_CHANGED";

    public static final String EXTRA_CONNECTED_TO_INTERNET
            = "networkevents.intent.extra.CONNECTED_TO_INTERNET";

    public InternetConnectionChangeReceiver(EventBus.EventBusListener listener, Context cxt) {
        super(listener, cxt);
    }

    public void onConnectionStateChanged(boolean isConnected, Context context) {
        ConnectivityStatus status =
                isConnected ? ConnectivityStatus.WIFI_CONNECTED_HAS_INTERNET
                        : ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET;
        // Repeated broadcasts with the same result end here, so the listener gets one event per
        // change.
        if (isCurrentStatus(status)) return;

        // With a null context the Wi-Fi check is skipped and the status is updated anyway; with a
        // context, a non-Wi-Fi active network discards the report.
        if(null != context && !isWifiActive(context)) return;

        updateStatus(status);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, and a missing extra counts as false, which
        // gives WIFI_CONNECTED_HAS_NO_INTERNET.
        if (intent.getAction().equals(ACTION_CONNECTION_STATE_CHANGED)) {
            onConnectionStateChanged(
                    intent.getBooleanExtra(EXTRA_CONNECTED_TO_INTERNET, false),
                    context
            );
        }
    }

    /**
     * Returns false when there is no active network as well as when the active network is not
     * Wi-Fi.
     */
    private boolean isWifiActive(Context context)
    {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();

        if(info != null){
            return (info.getType() == ConnectivityManager.TYPE_WIFI);
        }

        return false;
    }
}
