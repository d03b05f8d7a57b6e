package com.nd.android.coresdk.message.db;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Sees each message the message store saves and reads (registered as a service).
 */
public interface IMessageProcessor {
    IMMessage afterReadFromDb(IMMessage message);

    IMMessage beforeSaveToDb(IMMessage message);
}
