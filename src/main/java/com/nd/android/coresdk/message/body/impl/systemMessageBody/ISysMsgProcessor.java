package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Handles the system messages ("ntf/json") of one command.
 */
public interface ISysMsgProcessor {
    void initParam(IMMessage message, SystemMessageBody body);

    void procBusiness();

    boolean needStore();
}
