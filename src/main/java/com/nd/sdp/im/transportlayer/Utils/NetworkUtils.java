/*
 * Maps Android's active network to an IMNetwokType. Wi-Fi is checked first. Mobile subtypes are
 * then grouped into second, third and fourth generation, and anything else is UNKNOWN.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * The type of the connected network, null when none is connected.
     */
    public static IMNetwokType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns null rather than a type when no network is active or it is not connected, so
        // callers must check for null.
        if (info == null || !info.isConnected()) {
            return null;
        }
        // A connected Wi-Fi network is WIFI whatever its subtype; only other types reach the
        // subtype switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return IMNetwokType.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return IMNetwokType.SECOND_GENERATION;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return IMNetwokType.FOURTH_GENERATION;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return IMNetwokType.THIRD_GENERATION;
            default:
                // Unlisted mobile subtypes, and any non-Wi-Fi network whose subtype is not listed,
                // end here as UNKNOWN.
                return IMNetwokType.UNKNOWN;
        }
    }
}
