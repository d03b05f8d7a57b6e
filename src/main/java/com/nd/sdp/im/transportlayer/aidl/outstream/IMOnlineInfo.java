package com.nd.sdp.im.transportlayer.aidl.outstream;

import java.io.Serializable;

/**
 * A user's online status, the answer to the query queryId.
 */
public class IMOnlineInfo implements Serializable {
    public String queryId;
    public String userId;
    public int clientType;
    public int onlineStatus;
}
