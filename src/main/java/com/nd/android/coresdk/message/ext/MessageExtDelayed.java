package com.nd.android.coresdk.message.ext;

/**
 * An extra value that is not written to the database on its own; it is stored with the message
 * the next time the message is saved.
 */
public class MessageExtDelayed extends MessageExt {

    public MessageExtDelayed(String key, String value) {
        super(key, value);
        toLocalDb(false);
    }
}
