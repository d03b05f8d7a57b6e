package com.nd.sdp.im.imcore.model;

/**
 * A message as the transport layer hands it over.
 */
public interface ChatMessage extends IMMessage2 {
    long getInboxMsgId();
}
