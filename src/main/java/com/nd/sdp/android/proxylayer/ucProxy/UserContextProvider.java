package com.nd.sdp.android.proxylayer.ucProxy;

/**
 * The uid of the logged-in user as the SDK layers see it (0 before login).
 */
public final class UserContextProvider {

    public static volatile long currentUserId;

    private UserContextProvider() {
    }

    public static long getCurrentUid() {
        return currentUserId;
    }
}
