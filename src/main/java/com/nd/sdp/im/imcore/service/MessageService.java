package com.nd.sdp.im.imcore.service;

import com.nd.sdp.im.imcore.model.IMMessage2;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

/**
 * Sends messages and what is done with them (ack, recall, read).
 */
public interface MessageService {
    void sendMessage(IMMessage2 message);

    void ackMessage(IMMessage2 message);

    void recallMessage(IMMessage2 message);

    void markRead(ConvReadCursor cursor);
}
