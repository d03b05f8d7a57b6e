package com.nd.android.im.chatroom_sdk.transport;

/**
 * The chat room SDK's link to the IM transport, made once by SdkInstanceHolder with the app
 * context.
 */
public interface TransportOperation {
}
