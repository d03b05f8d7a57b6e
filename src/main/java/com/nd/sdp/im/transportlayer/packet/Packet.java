package com.nd.sdp.im.transportlayer.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One packet of the IM connection: its type, its sequence number (a reply carries the request's)
 * and its content (json of the message or query). On the wire each packet is one line of json.
 */
public class Packet {
    /** client requests; 1-6 are the IMTransportOperationType values */
    public static final int LOGIN = 10;
    public static final int HEARTBEAT = 11;
    public static final int QUERY_LOGIN_DETAIL = 12;
    public static final int QUERY_ONLINE = 13;
    public static final int QUERY_HISTORY = 14;
    public static final int LOGOUT = 15;
    public static final int QUERY_READ_CURSORS = 16;
    public static final int QUERY_INBOX = 17;
    /** server dispatched packets */
    public static final int DISPATCH_MESSAGE = 20;
    public static final int DISPATCH_READ_BY_PARTNER = 22;
    public static final int DISPATCH_READ_BY_SELF = 23;
    public static final int DISPATCH_KICKED = 24;
    public static final int DISPATCH_OFFLINE_MESSAGES = 25;

    @Expose @SerializedName("type") private int type;
    @Expose @SerializedName("seq") private int seq;
    @Expose @SerializedName("content") private String content;

    public Packet(int type, int seq, String content) {
        this.type = type;
        this.seq = seq;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public int getSeq() {
        return seq;
    }

    public String getContent() {
        return content;
    }
}
