/*
 * Checks whether the device's active network is a connected Wi-Fi network, which the player uses
 * to decide whether to warn before playing over mobile data.
 */
package com.obviren.university.app.view.play_video

import android.content.Context
import android.net.ConnectivityManager

object JZUtils {
    @Suppress("DEPRECATION")
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = manager.activeNetworkInfo
        // A missing active network counts as not connected, so with no network at all this returns
        // false, the same as on mobile data.
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
