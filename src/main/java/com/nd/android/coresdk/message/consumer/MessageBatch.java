package com.nd.android.coresdk.message.consumer;

import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages received together (one page of a sync, or one online message), consumed together.
 */
public class MessageBatch {
    private final String mName;
    private final List<IMMessage> mMessages = new ArrayList<>();

    public MessageBatch(String name) {
        mName = name;
    }

    public void add(IMMessage message) {
        if (message != null) {
            mMessages.add(message);
        }
    }

    public List<IMMessage> getMessages() {
        return mMessages;
    }

    public String getName() {
        return mName;
    }
}
