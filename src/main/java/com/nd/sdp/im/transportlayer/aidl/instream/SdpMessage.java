package com.nd.sdp.im.transportlayer.aidl.instream;

/**
 * A message the transport layer sends.
 */
public interface SdpMessage {
    String getContentType();

    String getConversationId();

    int getConversationType();

    int getFlag();

    long getInboxMsgId();

    String getLocalMsgID();

    long getMsgId();

    long getMsgSeq();

    int getQosFlag();

    int getResend();

    String getSendContent();

    int getSeq();

    long getTime();

    boolean isNeedFeedback();

    void setResendAndSave(int resend);
}
