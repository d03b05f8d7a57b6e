/*
 * Marks the response way of sending and carries no data.
 */
package com.nd.android.coresdk.message.sender.impl;

import com.nd.android.coresdk.message.sender.MessageSender;

public class ResponseSender implements MessageSender {
    private static final long serialVersionUID = 1L;
}
