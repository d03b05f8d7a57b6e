package com.nd.android.coresdk.message.interceptor;

/**
 * What an interceptor decided about a message being sent.
 */
public enum InterceptStatus {
    /** the next interceptor, then the sending, takes it */
    CONTINUE,
    /** handled here: not sent */
    INTERCEPTED,
    /** not allowed: not sent, the message is forbidden */
    FORBIDDEN
}
