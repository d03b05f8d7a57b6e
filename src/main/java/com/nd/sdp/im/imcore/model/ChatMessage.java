package com.nd.sdp.im.imcore.model;

/**
 * A message as the transport layer hands it over.
 */
public interface ChatMessage extends IMMessage2 {
    long getInboxMsgId();

    long getMsgId();

    long getTime();

    String getSender();

    /** The server keeps it but it is not to be shown (a recalled one). */
    boolean isIgnored();
}
