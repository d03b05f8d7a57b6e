package com.nd.android.coresdk.conversation.impl;

import com.nd.android.coresdk.business.Business;
import com.nd.android.coresdk.common.DefaultMessageObserver;
import com.nd.android.coresdk.common.IMObserver;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Direction;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.db.ConversationDbHelper;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.interfaces.IUploadBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interceptor.InterceptResult;
import com.nd.android.coresdk.message.interceptor.InterceptStatus;
import com.nd.android.coresdk.message.interceptor.MessageInterceptors;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.android.coresdk.message.send.PendingMessageRegistry;
import com.nd.android.coresdk.message.send.callback.MessageCarrier;
import com.nd.sdp.android.proxylayer.uploadProxy.IUploadFile;
import com.nd.sdp.android.proxylayer.uploadProxy.UploadCallback;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func0;

/**
 * The core's conversation: its id, the messages kept for it and how far they are read.
 */
public class IMConversationImpl implements Conversation {
    protected final String mConversationId;
    private long mReadSeq;
    private String mEntityGroupId;

    /** A conversation of the bean a creator was given. */
    public IMConversationImpl(ConversationBean bean) {
        this(bean.getConversationId());
        mBean = bean;
    }

    public IMConversationImpl(String conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    /**
     * 会话文件所属的服务端实体组 id
     */
    public String getEntityGroupId() {
        return mEntityGroupId;
    }

    public void setEntityGroupId(String entityGroupId) {
        mEntityGroupId = entityGroupId;
    }

    /**
     * Keeps the message as sending (status 1) until the send result comes; the interceptors see it
     * first, then the IM core sends it (an upload body's uploads first). False when an interceptor
     * forbids it.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        message.setConversationId(mConversationId);
        message.setStatus(1);
        Instance.get(PendingMessageRegistry.class).add(message.getLocalMsgID());
        MessageDao.save(message);
        InterceptResult intercepted = MessageInterceptors.intercept(this, message);
        if (intercepted == null && message.getBody() instanceof IUploadBody) {
            ((IUploadBody) message.getBody()).upload(new UploadThenSend(message));
        } else if (intercepted == null) {
            IMCore.instance.getMessageService().sendMessage(message);
        } else if (intercepted.getStatus() == InterceptStatus.FORBIDDEN) {
            MessageConverter.handleSendResult(4, message, this);
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteMessage(IMMessage message) {
        Instance.get(PendingMessageRegistry.class).remove(message.getLocalMsgID());
        MessageDao.delete(message);
        MessageDispatcher.instance.onMessageDeleted(message, mConversationId);
        return true;
    }

    /**
     * Called when a message left in "sending" is found failed.
     */
    public void resetMessageStatus(IMMessage message) {
        Instance.get(PendingMessageRegistry.class).remove(message.getLocalMsgID());
        MessageConverter.handleSendResult(2, message, this);
    }

    /**
     * Marks the messages up to the read cursor (read on another device) as read.
     */
    public void syncReadMessage(long readSeq) {
        if (readSeq <= mReadSeq) {
            return;
        }
        mReadSeq = readSeq;
        getBean().setLastReadMsgId(readSeq);
        for (IMMessage message : MessageDao.getMessages(mConversationId)) {
            if (!message.isRead() && message.getMsgId() <= readSeq) {
                message.setRead(true);
                MessageDao.updateMessage(message);
            }
        }
    }

    public void onMessageRecalled(IMMessage message) {
        MessageDao.updateMessage(message);
    }

    /**
     * A message received into this conversation: a stored one is kept with its messages (the
     * dispatcher tells the observers); one not stored (a chat room's) is told to this
     * conversation's observers here.
     */
    public void onMessageReceived(IMMessage message) {
        if (message.isSaveDb()) {
            saveOrUpdateMessage(message);
            return;
        }
        for (IMObserver observer : mMessageObservers.values()) {
            observer.onMessageReceived(message);
        }
    }

    public void onMessageFlagUpdate(IMMessage message, int oldFlag, int result, String errorMsg) {
        MessageDao.updateMessage(message);
    }

    // Facade members (what nd.sdp.android.im's ConversationImpl calls)
    private ConversationBean mBean;
    private final Map<IMObserver, IMObserver> mMessageObservers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Business> mBusinesses = new ConcurrentHashMap<>();

    /**
     * The stored bean of this conversation, or a new one for it.
     */
    public synchronized ConversationBean getBean() {
        if (mBean == null) {
            mBean = ConversationDbHelper.query(mConversationId);
            if (mBean == null) {
                mBean = new ConversationBean(mConversationId);
            }
        }
        return mBean;
    }

    /**
     * Takes the stored bean, if one is stored.
     */
    public synchronized void reloadBean() {
        ConversationBean stored = ConversationDbHelper.query(mConversationId);
        if (stored != null) {
            mBean = stored;
        }
    }

    public String getChatterURI() {
        return getBean().getChatterURI();
    }

    public int getEntityGroupTypeValue() {
        return getBean().getEntityGroupType();
    }

    /**
     * The observer hears the core's message events of this conversation only. Adding the same
     * observer again keeps one registration.
     */
    public void addMessageObserver(final IMObserver observer) {
        if (observer == null || mMessageObservers.containsKey(observer)) {
            return;
        }
        IMObserver filter = new DefaultMessageObserver() {
            @Override
            public void onMessageReceived(ChatMessage message) {
                if (isMine(message)) {
                    observer.onMessageReceived(message);
                }
            }

            @Override
            public void onMessageSend(ChatMessage message) {
                if (isMine(message)) {
                    observer.onMessageSend(message);
                }
            }

            @Override
            public void onMessageRecalled(ChatMessage message) {
                if (isMine(message)) {
                    observer.onMessageRecalled(message);
                }
            }

            @Override
            public void onMessageDeleted(ChatMessage message, String conversationId) {
                if (mConversationId.equals(conversationId)) {
                    observer.onMessageDeleted(message, conversationId);
                }
            }

            @Override
            public void onMessageFlagChanged(ChatMessage message, int cmd, int flag, String extra) {
                if (isMine(message)) {
                    observer.onMessageFlagChanged(message, cmd, flag, extra);
                }
            }
        };
        mMessageObservers.put(observer, filter);
        MessageDispatcher.instance.addIMObserver(filter);
    }

    public void removeMessageObserver(IMObserver observer) {
        IMObserver filter = observer == null ? null : mMessageObservers.remove(observer);
        if (filter != null) {
            MessageDispatcher.instance.removeIMObserver(filter);
        }
    }

    private boolean isMine(ChatMessage message) {
        return message != null && mConversationId.equals(message.getConversationId());
    }

    /**
     * The business of this conversation that implements the given interface: its "Impl" class,
     * made once with this conversation.
     */
    @SuppressWarnings("unchecked")
    public <E extends Business> E getBusiness(Class<E> clazz) {
        Business business = mBusinesses.get(clazz);
        if (business == null) {
            try {
                Constructor<?> constructor = Class.forName(clazz.getName() + "Impl")
                        .getDeclaredConstructor(Conversation.class);
                constructor.setAccessible(true);
                business = (Business) constructor.newInstance(this);
            } catch (Exception e) {
                throw new IllegalArgumentException("no business for " + clazz.getName(), e);
            }
            mBusinesses.put(clazz, business);
        }
        return (E) business;
    }

    /**
     * The stored messages of this conversation, oldest first.
     */
    private List<IMMessage> getSortedMessages() {
        List<IMMessage> messages = MessageDao.getMessages(mConversationId);
        Collections.sort(messages, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
            }
        });
        return messages;
    }

    /**
     * Up to count stored messages before (OLDER; time 0 means from the latest) or after (NEWER)
     * the given time, oldest first.
     */
    public List<IMMessage> getMoreMessages(long time, int count, Direction direction) {
        List<IMMessage> messages = getSortedMessages();
        List<IMMessage> result = new ArrayList<>();
        if (direction == Direction.NEWER) {
            for (IMMessage message : messages) {
                if (message.getTime() > time && result.size() < count) {
                    result.add(message);
                }
            }
            return result;
        }
        for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
            if (time <= 0 || messages.get(i).getTime() < time) {
                result.add(0, messages.get(i));
            }
        }
        return result;
    }

    public IMMessage getConversationLastMessage() {
        List<IMMessage> messages = getSortedMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getLastMsgTime() {
        IMMessage last = getConversationLastMessage();
        return last == null ? 0 : last.getTime();
    }

    /**
     * The latest message when subscribed; nothing when the conversation has none.
     */
    public Observable<IMMessage> getLatestMsg() {
        return Observable.defer(new Func0<Observable<IMMessage>>() {
            @Override
            public Observable<IMMessage> call() {
                IMMessage last = getConversationLastMessage();
                return last == null ? Observable.<IMMessage>empty() : Observable.just(last);
            }
        });
    }

    public IMMessage getMessageByLocalId(String localMsgId) {
        for (IMMessage message : MessageDao.getMessages(mConversationId)) {
            if (message.getLocalMsgID().equals(localMsgId)) {
                return message;
            }
        }
        return null;
    }

    /**
     * The received messages not yet read.
     */
    public int getUnreadMessageAmount() {
        int count = 0;
        for (IMMessage message : MessageDao.getMessages(mConversationId)) {
            if (!message.isRead() && !message.isFromSelf()) {
                count++;
            }
        }
        return count;
    }

    public Observable<Integer> getUnreadCountObservable() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return getUnreadMessageAmount();
            }
        });
    }

    /**
     * Marks the messages read, here and on the server up to the latest (the user's other devices
     * and the partner are told).
     */
    public boolean setAllMessagesRead() {
        long latest = 0;
        for (IMMessage message : MessageDao.getMessages(mConversationId)) {
            setMessageRead(message);
            latest = Math.max(latest, message.getMsgId());
        }
        if (latest > getBean().getLastReadMsgId()) {
            syncReadMessage(latest);
            ConvReadCursor cursor = new ConvReadCursor();
            cursor.conversationId = mConversationId;
            cursor.readSeq = latest;
            cursor.messageSeq = latest;
            cursor.readTime = System.currentTimeMillis();
            IMCore.instance.getMessageService().markRead(cursor);
        }
        return true;
    }

    public void setMessageRead(IMMessage message) {
        if (!message.isRead()) {
            message.setRead(true);
            MessageDao.updateMessage(message);
        }
    }

    public void saveOrUpdateMessage(IMMessage message) {
        message.setConversationId(mConversationId);
        MessageDao.save(message);
    }

    public boolean deleteAllMessages() {
        for (IMMessage message : MessageDao.getMessages(mConversationId)) {
            Instance.get(PendingMessageRegistry.class).remove(message.getLocalMsgID());
            MessageDao.delete(message);
        }
        return true;
    }

    public void deleteAllMessageAndExtraInfo() {
        deleteAllMessages();
    }

    /**
     * Marks the message recalled (its RecallFlag RECALLING, 1), tells the observers and asks the
     * server through the IM core (its answer sets the final flag); only a message of this
     * conversation that was sent can be recalled.
     */
    public boolean recallMessage(IMMessage message) {
        if (message == null || !mConversationId.equals(message.getConversationId()) || message.getMsgId() <= 0) {
            return false;
        }
        message.setRecallFlag(1);
        MessageDao.updateMessage(message);
        MessageDispatcher.instance.onMessageRecalled(message);
        IMCore.instance.getMessageService().recallMessage(message);
        return true;
    }

    public void updateMessageFlag(IMMessage message, int flag) {
        int oldFlag = message.getFlag();
        message.setFlag(flag);
        MessageDao.updateMessage(message);
        MessageDispatcher.instance.onMessageFlagUpdate(message, oldFlag, flag, null);
    }

    /** Sends the message once its body's upload succeeded; a failed upload fails the message. */
    private final class UploadThenSend implements UploadCallback, MessageCarrier.MessageProvider {
        private final IMMessage mMessage;

        UploadThenSend(IMMessage message) {
            mMessage = message;
        }

        @Override
        public IMMessage getMessage() {
            return mMessage;
        }

        @Override
        public void onStart(IUploadFile uploadFile) {
        }

        @Override
        public void onSuccess(IUploadFile uploadFile) {
            IMCore.instance.getMessageService().sendMessage(mMessage);
        }

        @Override
        public void onFail(IUploadFile uploadFile, Throwable throwable) {
            MessageConverter.handleSendResult(2, mMessage, IMConversationImpl.this);
        }

        @Override
        public void onProgress(IUploadFile uploadFile, long current, long total) {
        }
    }
}
