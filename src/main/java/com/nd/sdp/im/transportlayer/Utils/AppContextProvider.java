package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;

/**
 * Gives the application context to the transport layer (GlobalContext).
 */
public class AppContextProvider {
    private final Context mContext;

    public AppContextProvider(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
