package com.nd.android.coresdk.message.consumer;

/**
 * The batch of an online message.
 */
public class NormalMessageBatch extends MessageBatch {
    public NormalMessageBatch(String name) {
        super(name);
    }
}
