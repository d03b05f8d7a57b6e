/*
 * On each broadcast it asks WifiManager to start a scan and then sends a SignalStrengthEvent to
 * the listener through the base class's main-thread dispatch.
 */
package com.nd.sdp.liveplay.common.network.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.nd.sdp.liveplay.common.eventbus.EventBus;
import com.nd.sdp.liveplay.common.eventbus.events.SignalStrengthEvent;

public final class WifiSignalStrengthChangeReceiver extends BaseBroadcastReceiver {

    /**
     * The base class keeps its context private, so this class keeps its own copy to build events.
     */
    private Context mContext2;

    public WifiSignalStrengthChangeReceiver(EventBus.EventBusListener listener, Context cxt) {
        super(listener, cxt);
        mContext2 = cxt;
    }

    public void dispatchSignalStrength() {
        dispatchEvent(new SignalStrengthEvent(mContext2));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The scan result is not awaited, and the event is dispatched straight away, built from
        // the stored context and not from the broadcast's context.
        mWifiManager.startScan();
        dispatchSignalStrength();
    }
}
