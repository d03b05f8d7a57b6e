package com.nd.android.coresdk.message.interfaces;

/**
 * Marks a body that tells the other side the user is typing.
 */
public interface TypingIndicator {
}
