package com.nd.sdp.liveplay.common.eventbus.events;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The wifi signal level at the time of the event, read from the WifiManager.
 */
public class SignalStrengthEvent {
    private final Context mContext;

    public SignalStrengthEvent(Context context) {
        mContext = context;
    }

    /** Signal level 0..levels-1 of the current wifi connection; 0 without one. */
    public int getWifiSignalLevel(int levels) {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), levels);
    }
}
