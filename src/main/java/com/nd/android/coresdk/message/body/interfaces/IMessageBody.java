package com.nd.android.coresdk.message.body.interfaces;

/**
 * The body of an IM message: its content type, its content and how it is encoded for sending.
 */
public interface IMessageBody {

    String getContent();

    String getContentType();

    String encode();

    String getSearchText();
}
