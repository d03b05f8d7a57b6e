/*
 * Loads the MessageInterceptor services on first use, sorts them by descending priority, and runs
 * a message through them in that order until one stops it. The list is built once, under the class
 * lock, and reused on every later call.
 */
package com.nd.android.coresdk.message.interceptor;

import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The registered interceptors, highest priority first.
 */
public final class MessageInterceptors {
    private static List<MessageInterceptor> sInterceptors;

    private MessageInterceptors() {
    }

    /**
     * synchronized, so concurrent first calls build only one list; Collections.sort is stable, so
     * interceptors with equal priority keep their load order.
     */
    private static synchronized List<MessageInterceptor> get() {
        if (sInterceptors == null) {
            sInterceptors = new ArrayList<>();
            for (MessageInterceptor interceptor : ServiceLoader.load(MessageInterceptor.class)) {
                sInterceptors.add(interceptor);
            }
            Collections.sort(sInterceptors, new Comparator<MessageInterceptor>() {
                @Override
                public int compare(MessageInterceptor a, MessageInterceptor b) {
                    // The arguments are compared in reverse to sort in descending order; for
                    // example priorities 5 and 10 put the 10 first.
                    return Integer.compare(b.getPriority(), a.getPriority());
                }
            });
        }
        return sInterceptors;
    }

    /**
     * The first result that stops the message, or null when it goes on to be sent.
     */
    public static InterceptResult intercept(Conversation conversation, IMMessage message) {
        for (MessageInterceptor interceptor : get()) {
            InterceptResult result = interceptor.intercept(conversation, message);
            // A null result or CONTINUE moves on to the next interceptor; the first INTERCEPTED or
            // FORBIDDEN is returned, and later interceptors are not called.
            if (result != null && result.getStatus() != InterceptStatus.CONTINUE) {
                return result;
            }
        }
        return null;
    }
}
