package com.nd.sdp.im.imcore.model;

/**
 * A message as the IM core sends it: what goes on the wire and how the core keeps track of it.
 */
public interface IMMessage2 {

    String getLocalMsgID();

    long getMsgSeq();

    String getConversationId();

    int getConversationType();

    /**
     * The message as it is sent: content type, headers, a blank line, then the body.
     */
    String getSendContent();

    int getQosFlag();

    boolean isNeedFeedback();

    int getResend();

    void setResendAndSave(int isResend);

    int getFlag();
}
