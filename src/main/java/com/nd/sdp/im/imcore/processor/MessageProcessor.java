package com.nd.sdp.im.imcore.processor;

/**
 * 业务包内协议处理器: handles the business packets of its type (such as the chat room's 20003).
 */
public interface MessageProcessor {
    int getProcessorType();
}
