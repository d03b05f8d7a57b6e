/*
 * Fetches a contact's kind on the IO scheduler and writes its entity group into each matching
 * conversation. The caller returns at once and gets no result back. The stream completes whether
 * the lookup succeeds or throws ProxyException.
 */
package com.nd.android.coresdk.conversation.impl.creator;

import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.transportLayer.request.ChatterRequester;
import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks the IM server who a contact is (ChatterRequester) for the conversations with it: the kind of
 * contact goes into each of them once the answer comes, off the caller's thread.
 */
public class ChatterInfoRequester implements SingleInstantiatable {

    public void doRequest(final String targetId) {
        // Null or empty ids return before any thread or request is used.
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        ObservableHelper.subscribe(Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // This is a blocking server call; it runs on the IO scheduler set by
                    // subscribeOn below, not on the calling thread.
                    ChatterRequester.ChatterInfo info = ChatterRequester.query(targetId);
                    for (Conversation conversation : Instance.get(ConversationManager.class).getConversations()) {
                        // A null answer changes nothing. Only IMConversationImpl instances whose
                        // chatter URI equals the id are updated, so several conversations with one
                        // contact all change.
                        if (info != null && conversation instanceof IMConversationImpl
                                && targetId.equals(((IMConversationImpl) conversation).getChatterURI())) {
                            ((IMConversationImpl) conversation).getBean().setEntityGroupValue(info.entity);
                        }
                    }
                } catch (ProxyException e) {
                    // A ProxyException is only printed; no conversation changes, and completion
                    // still follows.
                    e.printStackTrace();
                }
                // This is reached after the loop or the caught ProxyException, so either outcome
                // ends the subscription.
                subscriber.onCompleted();
            }
        }).subscribeOn(ExecutorProvider.getInstance().getIoScheduler()));
    }
}
