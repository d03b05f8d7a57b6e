/*
 * Process-wide holder for the chat room transport operation, built lazily from the application
 * context on first request. clear() drops it and clears the manager factory, so the next request
 * builds a fresh instance.
 */
package com.nd.android.im.chatroom_sdk;

import com.nd.android.im.chatroom_sdk.transport.TransportOperation;
import com.nd.android.im.chatroom_sdk.impl.imsdk.transport.TransportOperationImpl;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

public enum SdkInstanceHolder {
    INSTANCE;

    private TransportOperation mTransportOperation;

    public void clear() {
        mTransportOperation = null;
        ChatRoomManagerFactory.INSTANCE.clear();
    }

    public TransportOperation getTransportOperation() {
        if (mTransportOperation == null) {
            mTransportOperation = new TransportOperationImpl(AppContextUtils.getContext());
        }
        return mTransportOperation;
    }
}
