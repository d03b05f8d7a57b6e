/*
 * Looks up a conversation's chatter on the IM server and stores the contact kind (entity value) in
 * the conversation. query blocks and returns the server's answer. request runs query on the I/O
 * scheduler, then looks up the conversation in ConversationManager and sets its entity group
 * value. A request failure, a null answer, or a conversation that is not an IMConversationImpl
 * leaves the conversation unchanged.
 */
package com.nd.android.coresdk.transportLayer.request;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.environmentConfig.ConfigPropertyReader;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.android.proxylayer.rest.RestExecutorProvider;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks the IM server (the IM_SERVER_URL setting) who a conversation's chatter is: the kind of contact
 * it is (its entity value) goes into the conversation, off the caller's thread.
 */
public final class ChatterRequester {
    private static final String PROPERTY_IM_SERVER_URL = "IM_SERVER_URL";

    private ChatterRequester() {
    }

    /** What the IM server knows of a chatter. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChatterInfo {
        public String uri;
        public int entity;
    }

    /**
     * The base URL is joined with no separator. A base ending in "/" and chatter "im:12" gives
     * <base>chatters/im%3A12, because Uri.encode escapes ":".
     */
    public static ChatterInfo query(String chatterUri) throws ProxyException {
        return RestExecutorProvider.getExecutor().get(ConfigPropertyReader.getProperty(PROPERTY_IM_SERVER_URL)
                + "chatters/" + Uri.encode(chatterUri), null, ChatterInfo.class);
    }

    public static void request(final String conversationId, final String chatterUri) {
        // The caller returns at once, and the lookup and update happen later on an I/O thread.
        ObservableHelper.subscribe(Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    ChatterInfo info = query(chatterUri);
                    Conversation conversation = Instance.get(ConversationManager.class).getConversation(conversationId);
                    // The conversation is fetched after the network answer, so it reflects its
                    // state at that moment.
                    if (info != null && conversation instanceof IMConversationImpl) {
                        ((IMConversationImpl) conversation).getBean().setEntityGroupValue(info.entity);
                    }
                } catch (ProxyException e) {
                    e.printStackTrace();
                }
                // Reached after a ProxyException too, so the stream always completes.
                subscriber.onCompleted();
            }
        }).subscribeOn(ExecutorProvider.getInstance().getIoScheduler()));
    }
}
