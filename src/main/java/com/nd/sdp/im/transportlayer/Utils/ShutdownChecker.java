package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the core service was shut down on purpose (logout) or killed while a user was logged
 * in; the login of that user is kept in the same shutdown info.
 */
public class ShutdownChecker {
    private static final String PREFS = "im_transport_shutdown_info";
    private static final String KEY_NORMAL_SHUTDOWN = "normal_shutdown";
    private static ShutdownChecker sInstance;
    private final SharedPreferences mInfo;

    private ShutdownChecker(Context context) {
        mInfo = getShutdownInfo(context);
    }

    public static synchronized ShutdownChecker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShutdownChecker(context);
        }
        return sInstance;
    }

    public static SharedPreferences getShutdownInfo(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isNormalShutdown() {
        return mInfo.getBoolean(KEY_NORMAL_SHUTDOWN, true);
    }

    /** False while a user is logged in: the service is to live on. */
    public void setNormalShutdown(boolean normal) {
        mInfo.edit().putBoolean(KEY_NORMAL_SHUTDOWN, normal).apply();
    }
}
