/*
 * Codes for the kinds of send operation the transport layer performs, with getType mapping a
 * stored int back to its constant by a linear scan of values(); an unmatched code such as 7
 * returns null, so callers must check.
 */
package com.nd.sdp.im.transportlayer.core;

public enum IMTransportOperationType {
    Unknown(0),
    SendNormalMessage(1),//发送普通消息
    SendAckMessage(2),   //发送ack消息
    SendMarkReadConvMessage(3),//标识读会话消息
    SendRecallMessage(4),//发送撤回消息
    SendGetMaxReadConvMessageID(5), //发送拉取会话最大已读消息Id消息
    SendBurnMessage(6); //发送销毁消息
    private int mValue;
    IMTransportOperationType(int value)
    {
        mValue = value;
    }

    public  static IMTransportOperationType getType(int value) {
        for (IMTransportOperationType imTransportOperationType : values()) {
            if (imTransportOperationType.mValue == value) {
                return imTransportOperationType;
            }
        }
        return null;
    }

    public int getValue(){
        return mValue;
    }


}
