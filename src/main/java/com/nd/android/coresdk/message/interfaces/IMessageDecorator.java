package com.nd.android.coresdk.message.interfaces;

/**
 * Decides for a message of a special conversation (such as a chat room) who sent it and whether
 * it is kept.
 */
public interface IMessageDecorator {

    String getSender();

    boolean isFromSelf();

    boolean isSaveDb();
}
