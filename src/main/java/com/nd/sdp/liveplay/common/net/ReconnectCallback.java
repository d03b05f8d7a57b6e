/*
 * Answers connectivity questions from ConnectivityManager's active network; every check takes a
 * Context and uses the stored application context when that argument is null.
 */
package com.nd.sdp.liveplay.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the state of the active network (the play pages check it before loading or caching).
 */
public class ReconnectCallback {

    private final Context context;

    public ReconnectCallback(Context context) {
        // Keeping the application context rather than the one passed in avoids holding a
        // short-lived Activity or Service alive.
        this.context = context.getApplicationContext();
    }

    private NetworkInfo activeNetwork(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) (ctx != null ? ctx : context).getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isConnected(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable(Context ctx) {
        return isConnected(ctx);
    }

    public boolean isWifiConnected(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        // Wifi counts only as the active, connected network: with wifi joined but mobile active
        // this returns false, while isConnected returns true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
