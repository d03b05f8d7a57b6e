/*
 * Combines the IM core and transport message types with chat-level access to a message's body,
 * config, status, flags and extra values. Messages are Comparable so lists of them can be sorted;
 * the order they take is up to the implementing class.
 */
package com.nd.android.coresdk.message.interfaces;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.config.MessageConfig;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.sdp.im.imcore.model.IMMessage2;
import com.nd.sdp.im.transportlayer.aidl.instream.SdpMessage;

/**
 * A chat message of a conversation: the transport message with its body, state and extra values.
 */
public interface ChatMessage extends IMMessage2, SdpMessage, Comparable<ChatMessage> {

    void addExt(MessageExt ext);

    IMessageBody getBody();

    MessageConfig getConfig();

    String getContentType();

    String getExtValue(String name);

    int getFlag();

    long getInboxMsgId();

    long getMsgId();

    String getSender();

    int getSeq();

    int getStatus();

    long getTime();

    boolean isRead();

    void setConfig(MessageConfig config);

    void setExtraMsg(String key, String value);
}
