package com.nd.sdp.im.transportlayer.aidl.outstream;

import java.io.Serializable;

/**
 * How far a conversation has been read: by the partner (messageSeq at readTime) or on another of
 * the user's own devices (readSeq).
 */
public class ConvReadCursor implements Serializable {
    public String conversationId;
    public long messageSeq;
    public long readTime;
    public long readSeq;
}
