package com.nd.android.coresdk.message.consumer;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.cache.MessageCacheCleaner;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.InboxItemStore;
import com.nd.android.coresdk.message.messageReceiver.MessageHandlerRegistry;
import com.nd.android.coresdk.message.messageReceiver.MessageReceiver;
import com.nd.android.coresdk.message.messageReceiver.MessageReceiverManager;
import com.nd.android.coresdk.transportLayer.request.IMAckPoster;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Consumes the received messages of one source (1 online, 2 offline, 3 complete): the handler of
 * the message's conversation type sees it first, its body does its business, then the receiver of
 * the type that takes it receives it, or else what is to be kept is stored and told to the
 * observers, and the receipt is acked.
 * Tells whether all it was given is consumed, and whether its source has finished.
 */
public class ConsumedStatusProvider {
    private final int mId;
    private final BehaviorSubject<Boolean> mConsumed = BehaviorSubject.create(true);
    private final BehaviorSubject<Boolean> mAllConsumed = BehaviorSubject.create(false);
    private int mPending;

    public ConsumedStatusProvider(int id) {
        mId = id;
    }

    public void consume(MessageBatch batch) {
        synchronized (this) {
            mPending += batch.getMessages().size();
        }
        mConsumed.onNext(false);
        int left = batch.getMessages().size();
        try {
            for (IMMessage message : batch.getMessages()) {
                left--;
                MessageCacheCleaner.getInstance().onReceived();
                try {
                    consume(message);
                } finally {
                    MessageCacheCleaner.getInstance().onConsumed();
                    synchronized (this) {
                        mPending--;
                    }
                }
            }
        } finally {
            synchronized (this) {
                mPending -= left;
            }
            mConsumed.onNext(isConsumed());
        }
    }

    private void consume(IMMessage message) {
        message.setMessageOrigin(mId);
        InboxItemStore.save(message.getInboxMsgId(), MessageConverter.convertTime(message.getTime()));
        MessageHandlerRegistry.MessageHandler handler = Instance.get(MessageHandlerRegistry.class)
                .getHandler(message.getConversationType());
        if (handler != null) {
            handler.handle(message);
        }
        IMessageBody body = message.getBody();
        ProcessorResult result = body instanceof BaseBody ? ((BaseBody) body).processBusiness(message) : ProcessorResult.CONTINUE;
        MessageReceiver receiver = result == ProcessorResult.CONTINUE
                ? Instance.get(MessageReceiverManager.class).getReceiver(message) : null;
        if (receiver != null) {
            // the receiver keeps, tells and acks it
            receiver.onReceiveMessage(message);
            return;
        }
        if (result == ProcessorResult.CONTINUE) {
            if (message.isSaveDb()) {
                MessageDao.save(message);
            }
            MessageDispatcher.instance.onMessageReceived(message);
        }
        IMAckPoster.INSTANCE.ackMessage(message);
    }

    public synchronized boolean isConsumed() {
        return mPending == 0;
    }

    /** Emits whether all given is consumed, now and after each batch. */
    public Observable<Boolean> observeConsumedStatus() {
        return mConsumed.asObservable();
    }

    /** Emits true once the source has finished (complete) and all it gave is consumed. */
    public Observable<Boolean> getAllConsumedObservable() {
        return mAllConsumed.asObservable();
    }

    public void complete() {
        mAllConsumed.onNext(isConsumed());
    }

    public void reset() {
        mAllConsumed.onNext(false);
    }
}
