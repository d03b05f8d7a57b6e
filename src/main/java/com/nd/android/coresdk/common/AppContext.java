package com.nd.android.coresdk.common;

import android.content.Context;

import com.nd.sdp.android.proxylayer.ucProxy.UserContextProvider;

/**
 * The IM core's application context and the user it works for.
 */
public final class AppContext {

    private static Context sContext;
    private static volatile String sCurrentUserId = "";
    private static volatile boolean sNeedRepair;

    private AppContext() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getInstance() {
        return sContext;
    }

    /**
     * Sets the logged-in user; the per-account single instances follow it.
     */
    public static void setCurrentUserId(long uid) {
        sCurrentUserId = String.valueOf(uid);
        UserContextProvider.currentUserId = uid;
    }

    /**
     * The logged-in user's id, "" before login.
     */
    public static String getCurrentUserId() {
        return sCurrentUserId;
    }

    /**
     * The logged-in user's id, which also names the user's database.
     */
    public static String getUid() {
        return sCurrentUserId;
    }

    /**
     * The name of the logged-in user's database (an older version named it by the user id alone).
     */
    public static String getDbName() {
        return "im_" + sCurrentUserId + ".db";
    }

    /**
     * Marks the user's database for repair on the next start.
     */
    public static void setNeedRepair(boolean needRepair) {
        sNeedRepair = needRepair;
    }
}
