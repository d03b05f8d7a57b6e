/*
 * Marks the normal way of sending and carries no data.
 */
package com.nd.android.coresdk.message.sender.impl;

import com.nd.android.coresdk.message.sender.MessageSender;

public class DefaultSender implements MessageSender {
    private static final long serialVersionUID = 1L;
}
