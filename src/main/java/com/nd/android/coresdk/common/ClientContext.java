package com.nd.android.coresdk.common;

/**
 * The IM client's clock: the server's time in seconds, from the time stamp the server sent at login.
 */
public final class ClientContext {
    private static final ClientContext INSTANCE = new ClientContext();
    private volatile long mOffset;

    private ClientContext() {
    }

    public static ClientContext getInstance() {
        return INSTANCE;
    }

    /**
     * @param serverTimeStamp the server's time in seconds
     */
    public void setServerTimeStamp(long serverTimeStamp) {
        mOffset = serverTimeStamp - System.currentTimeMillis() / 1000;
    }

    /**
     * The server's time now, in seconds.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis() / 1000 + mOffset;
    }
}
