package com.nd.android.coresdk.business.queryOnlineStatus;

/**
 * A user's online status as the online-status query publishes it.
 */
public class OnlineStatusInfo {
    public String userId;
    public int clientType;
    public int onlineStatus;
}
