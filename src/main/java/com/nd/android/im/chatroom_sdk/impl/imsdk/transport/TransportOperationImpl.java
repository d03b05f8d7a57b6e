package com.nd.android.im.chatroom_sdk.impl.imsdk.transport;

import android.content.Context;

import com.nd.android.im.chatroom_sdk.transport.TransportOperation;

/**
 * The transport of the IM SDK, bound to the app context.
 */
public class TransportOperationImpl implements TransportOperation {
    private final Context mContext;

    public TransportOperationImpl(Context context) {
        mContext = context;
    }
}
