/*
 * Adapts a core IM conversation to the SDK Conversation interface, delegating most calls to the
 * wrapped object. MessageConverter and casts to SDPMessageImpl translate between SDK message
 * wrappers and core IMMessage or ChatMessage objects. Changes to name, fold, latest time and
 * chatter entity are written to the bean and persisted through ConversationDbHelper.update. Extra
 * info such as drafts, read state, sort and time records is held by mExtManager, which initExt
 * fills from the stored ext rows. That extra info drives the draft time, the clearing of read
 * markers, and the ordering in compareTo.
 */
package nd.sdp.android.im.core.im.conversation;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.nd.android.coresdk.business.Business;
import com.nd.android.coresdk.business.cloudMessage.CloudMessage;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Direction;
import com.nd.android.coresdk.common.utils.CollectionUtils2;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.db.ConversationDbHelper;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.sdp.android.proxylayer.ProxyException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtEntity;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtManager;
import nd.sdp.android.im.core.im.conversation.conversationExt.DraftExtraInfo;
import nd.sdp.android.im.core.im.conversation.conversationExt.PopupExtraInfo;
import nd.sdp.android.im.core.im.messageImpl.MessageConverter;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.NumberUtils;
import nd.sdp.android.im.sdk.im.conversation.Conversation;
import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.conversation.Conversation2.ConversationMessages;
import nd.sdp.android.im.sdk.im.conversation.ConversationExtraInfo;
import nd.sdp.android.im.sdk.im.conversation.ConversationObserverSet;
import nd.sdp.android.im.sdk.im.conversation.ConversationReadExtraInfo;
import nd.sdp.android.im.sdk.im.conversation.ConversationSortExtraInfo;
import nd.sdp.android.im.sdk.im.conversation.ConversationTimeExtraInfo;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.ConversationObserver;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 会话实体
 */
@Keep
public class ConversationImpl<T extends IMConversationImpl> implements Conversation {
    protected T mConversation;
    /**
     * Lazily resolved by getChatterEntity and null until the first successful lookup.
     */
    protected MessageEntity mChatterEntity;
    /**
     * A single observer set per conversation, handed to the core conversation on every add so that
     * core events reach all SDK observers through it.
     */
    protected ConversationObserverSet mObserver = new ConversationObserverSet();

    /**
     * Not assigned in the constructor, so it must be set before initExt, checkDraft, getExtraInfo
     * or any other ext-related method is called.
     */
    protected ConversationExtManager mExtManager;

    /**
     * Captured once from conv.getBean(). getChatterEntity instead reads the bean again from
     * mConversation.
     */
    protected ConversationBean mBean;

    protected ConversationImpl(T conv) {
        this.mConversation = conv;

        mBean = conv.getBean();

    }

    @Override
    public void addConversationObserver(ConversationObserver observer) {
        if (observer == null) {
            return;
        }

        mObserver.add(observer);
        mConversation.addMessageObserver(mObserver);
    }

    /**
     * Keeps only ext rows whose conversation id equals this conversation's id or its chatter URI,
     * so records keyed by either identifier are cached. Any other row returns false.
     */
    boolean addToCache(ConversationExtEntity ext) {
        // 仅缓存当前会话的辅助信息
        if (ext == null ||
                ext.getConversationId() == null) {
            return false;
        }

        if (ext.getConversationId().equals(mBean.getConversationId())
                || ext.getConversationId().equals(mBean.getChatterURI())) {
            mExtManager.addExtEntity(ext);
            return true;
        }
        return false;
    }

    /**
     * Moves the latest time forward to a newer valid draft, so sorting by latest time reflects the
     * draft. For example, with latest time 1000, a draft at 1500 sets 1500 and saves, while a
     * draft at 900 changes nothing.
     */
    public void checkDraft() {
        ConversationExtraInfo draft = mExtManager.getExtraInfoByType("DRAFT");
        if (draft == null || !draft.isValid()) {
            return;
        }

        long draftTime = ((DraftExtraInfo) draft).getDraftTime();
        if (draftTime > mBean.getLatestTime()) {
            mBean.setLatestTime(draftTime);
            ConversationDbHelper.update(mConversation);
        }
    }

    /**
     * 删除本地所有消息和拓展
     */
    public void deleteAllMessageAndExtraInfo() {
        // The cached extra info in the ext manager is cleared here, in addition to the core
        // deletion of messages and stored extras.
        mExtManager.clear();
        mConversation.deleteAllMessageAndExtraInfo();
    }

    /**
     * 删除本地某会话下的所有消息
     */
    @Override
    public boolean deleteAllMessages() {
        boolean result = mConversation.deleteAllMessages();
        // Re-checks the draft after deletion so that a valid draft newer than the bean's latest
        // time still advances the conversation time.
        checkDraft();
        return result;
    }

    @Override
    public boolean deleteExtraInfo(@NonNull ConversationExtraInfo info) {
        return mExtManager.deleteExtraInfo(info);

    }

    @Override
    public boolean deleteMessage(ISDPMessage message) {
        // The message must be an SDPMessageImpl; any other ISDPMessage implementation fails with
        // ClassCastException. The draft re-check below mirrors deleteAllMessages.
        boolean result = mConversation.deleteMessage(((SDPMessageImpl) message).getMessage());
        checkDraft();
        return result;
    }

    /**
     * Equality and hashCode both defer to the wrapped conversation, so two wrappers around equal
     * core conversations are equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof ConversationImpl)) {
            return false;
        }

        ConversationImpl cs = (ConversationImpl) o;
        return mConversation.equals(cs.mConversation);
    }

    public ConversationBean getBean() {
        return mBean;
    }

    @Override
    public <E extends Business> E getBusiness(Class<E> clazz) {
        return mConversation.getBusiness(clazz);
    }

    /**
     * Resolution order is the cached value first, then the stored entity group value if positive,
     * and otherwise a value derived from the chatter URI and written back to the bean and
     * database.
     */
    @Override
    public MessageEntity getChatterEntity() {
        if (mChatterEntity != null) {
            return mChatterEntity;
        }

        ConversationBean bean = mConversation.getBean();
        String chatterKey = mConversation.getChatterURI() + "," + bean.getEntityGroupValue();

        // A value of zero or less means not yet computed. For example, 0 triggers
        // MessageEntity.getType on the URI, and the result is stored so later calls take the else
        // branch.
        if (bean.getEntityGroupValue() <= 0) {
            // 需要重新计算
            mChatterEntity = MessageEntity.getType(getChatterURI());
            if (mChatterEntity == null) {
                // An unresolvable URI falls back to APP_AGENT without caching or saving it, so the
                // lookup repeats on the next call.
                return MessageEntity.APP_AGENT;
            }

            bean.setEntityGroupValue(mChatterEntity.getValue());
            ConversationDbHelper.update(mConversation);
        } else {
            mChatterEntity = MessageEntity.getTypeByInt(bean.getEntityGroupValue());
        }

        return mChatterEntity;
    }

    @Override
    public String getChatterURI() {
        return mConversation.getChatterURI();
    }

    @Override
    public int getEntityGroupTypeValue(){
        return mConversation.getEntityGroupTypeValue();
    }

    @Override
    public String getConversationId() {
        return mConversation.getConversationId();
    }

    @Override
    @Nullable
    public <R extends ConversationExtraInfo> R getExtraInfo(@NonNull Class<R> rClass) {
        // Unchecked cast, so the result type is decided by the caller's class argument.
        return (R) mExtManager.getExtraInfo(rClass);
    }

    /**
     * 从会话获取文件夹
     *
     * @return 文件夹id
     */
    @Override
    public String getFold() {
        return mBean.getFold();
    }

    /**
     * 从服务器获取历史消息
     *
     * @param lastMsgId 最后一条消息id
     * @param limit     大小
     * @param direction 拉取方向
     */
    @Override
    public Observable<ConversationMessages> getHistoryMessages(long lastMsgId, int limit, int... direction) {
        // The cloud query receives lastMsgId and limit, and translate maps its result into
        // ConversationMessages.
        return translate(mConversation.getBusiness(CloudMessage.class).getHistoryMessages(lastMsgId, limit));
    }


    @Override
    public List<ISDPMessage> getEarlierMessages(final ISDPMessage last, final int count) {
        // With no last message the anchor time for the older-direction query stays 0.
        long time = 0;
        if (last != null) {
            time = last.getTime();
        }

        return MessageConverter.convertMessages(mConversation.getMoreMessages(time, count, Direction.OLDER));
    }

    @Override
    public long getLastMsgTime() {
        return mConversation.getLastMsgTime();
    }

    @Override
    public Observable<List<ISDPMessage>> getLaterMessages(final long time, final int count) {
        // Deferred: the local query runs only when subscribed, on the subscribing thread, and
        // emits one converted list before completing.
        return Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                subscriber.onNext(MessageConverter.convertMessages(
                        mConversation.getMoreMessages(time, count, Direction.NEWER)));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public ISDPMessage getLatestMessage() {
        return MessageConverter.convert(mConversation.getConversationLastMessage());
    }

    @Override
    public Observable<ISDPMessage> getLatestMsg() {
        // Each core message is converted one-to-one, and asObservable hides the concrete
        // observable type from callers.
        return mConversation.getLatestMsg().flatMap(new Func1<IMMessage, Observable<ISDPMessage>>() {
            @Override
            public Observable<ISDPMessage> call(IMMessage imMessage) {
                return Observable.just(MessageConverter.convert(imMessage));
            }
        }).asObservable();
    }

    @Override
    public ISDPMessage getMessageById(String messageId) {
        return MessageConverter.convert(
                mConversation.getMessageByLocalId(messageId));
    }

    @Override
    public String getName() {
        return mBean.getName();
    }

    @Override
    public int getUnreadMessageAmount() {
        return mConversation.getUnreadMessageAmount();
    }

    @Override
    public Observable<Integer> getUnreadCountObservable() {
        return mConversation.getUnreadCountObservable().asObservable();
    }

    @Override
    public <R extends ConversationExtraInfo> Observable<Pair<R, Boolean>> getExtObservable(Class<R> clazz) {
        return mExtManager.getExtObservable(clazz);
    }

    @Override
    public int hashCode() {
        return mConversation.hashCode();
    }

    /**
     * Loads every stored ext row for this conversation id, and addToCache keeps those matching
     * this id or the chatter URI.
     */
    void initExt() {
        List<ConversationExtEntity> exts = Instance.get(ConversationExtDao.class).queryByConversationId(getConversationId());
        for (ConversationExtEntity ext : exts) {
            addToCache(ext);
        }
    }

    /**
     * With a Popup-EndingTime header, the popup extra info gets the parsed end time and is saved
     * when updateEndTime reports a change. Without the header, a public-number conversation
     * deletes any valid popup info.
     */
    public void processEndTime(IMMessage message) {
        String endTime = message.getHeader("Popup-EndingTime");
        if (endTime != null) {
            PopupExtraInfo info = (PopupExtraInfo) getExtraInfo(ConversationReadExtraInfo.class);
            if (info == null) {
                return;
            }

            long end = NumberUtils.parseLong(endTime);
            // Skips when the info is not valid and the parsed end is below 1. For example, a
            // parsed end of 0 on an inactive popup does nothing.
            if (!info.isValid() && end < 1) {
                return;
            }

            if (info.updateEndTime(end, message.getMsgId())) {
                saveOrUpdateExtraInfo(info);
            }
        } else if (getChatterEntity() == MessageEntity.PUBLIC_NUMBER) {
            PopupExtraInfo info = (PopupExtraInfo) getExtraInfo(ConversationReadExtraInfo.class);
            if(info == null || !info.isValid()) {
                return;
            }
            deleteExtraInfo(info);
        }
    }

    /**
     * 撤回消息
     *
     * @param message 撤回的消息内容
     */
    @Override
    public boolean recallMessage(ISDPMessage message) {
        return mConversation.recallMessage(((SDPMessageImpl) message).getMessage());
    }

    @Override
    public void removeConversationObserver(ConversationObserver observer) {
        if (observer == null) {
            return;
        }

        mObserver.remove(observer);
    }

    @Override
    public boolean saveOrUpdateExtraInfo(@NonNull ConversationExtraInfo info) {
        return mExtManager.saveOrUpdateExtraInfo(info);
    }

    @Override
    public void saveOrUpdateMessage(ISDPMessage msg) {
        mConversation.saveOrUpdateMessage(((SDPMessageImpl) msg).getMessage());
    }

    /**
     * 根据关键字搜索历史记录
     */

    @Override
    public List<ISDPMessage> searchHistory(String keyword, long start, int limit, String fromId, String toId) throws ProxyException {
        // Runs the keyword search through the cloud business and converts the returned chat
        // messages. A ProxyException propagates to the caller.
        return MessageConverter.convertMessages(mConversation.getBusiness(CloudMessage.class).searchHistoryMessage(keyword, start, limit, fromId, toId));
    }

    /**
     * 发送消息操作
     *
     * @param msg 消息实体
     */

    @UiThread
    @Override
    public boolean sendMessage(ISDPMessage msg) {

        // 转化ISDPMessage Impl
        SDPMessageImpl message = (SDPMessageImpl) msg;
        IMMessage imMsg = message.getMessage();
        // initSendHeader runs before the send, so any headers it sets are in place when the core
        // message goes out.
        message.initSendHeader();
        return mConversation.sendMessage(imMsg);
    }

    /**
     * 设置所有消息为已读消息
     */
    @Override
    public boolean setAllMessagesRead() {
        // Read-state extra info is deleted before the core call marks every message read, so no
        // stored read marker remains.
        ConversationReadExtraInfo info = getExtraInfo(ConversationReadExtraInfo.class);
        if (info != null) {
            deleteExtraInfo(info);
        }

        return mConversation.setAllMessagesRead();
    }

    /**
     * 保存会话到文件夹
     *
     * @param fold 文件夹id
     */
    @Override
    public void setFold(String fold) {
        // Null is stored as an empty string, and an unchanged value skips the database write. For
        // example, setFold(null) when the fold is already empty does nothing.
        String value = fold != null ? fold : "";
        if (value.equals(mBean.getFold())) {
            return;
        }

        mBean.setFold(value);
        ConversationDbHelper.update(mConversation);
    }

    @Override
    public void setMessageRead(ISDPMessage message) {
        if (message == null) {
            return;
        }

        // Null messages are ignored, and any other message must be an SDPMessageImpl.
        mConversation.setMessageRead(((SDPMessageImpl) message).getMessage());
    }

    /**
     * 更新会话的自定义名称
     *
     * @param name 会话的自定义名称
     */
    @Override
    public void setName(String name) {
        // Null, empty and unchanged names all return without touching the bean or the database.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (name.equals(mBean.getName())) {
            return;
        }

        mBean.setName(name);
        ConversationDbHelper.update(mConversation);
    }

    public void syncReadMessage(long currentTime) {
        ChatMessage chatMessage = mConversation.getConversationLastMessage();
        // Compares the caller's time with the last message's msgId, removing read info only when
        // currentTime is at least that id. For example, currentTime 500 with msgId 600 returns
        // early.
        if (chatMessage == null || currentTime < chatMessage.getMsgId()) {
            return;
        }

        ConversationReadExtraInfo info = getExtraInfo(ConversationReadExtraInfo.class);
        if (info != null) {
            deleteExtraInfo(info);
        }
    }

    @Override
    public String toString() {

        return "ConversationImpl:conversationId=" + this.getConversationId() +
                ",contactId=" + this.getChatterURI() +
                ",entityGroup=" + this.getEntityGroupTypeValue();
    }

    /**
     * Message相关接口
     */

    protected Observable<ConversationMessages> translate(Observable<CloudMessage.QueryHistoryResult> observable) {
        return observable.map(new Func1<CloudMessage.QueryHistoryResult, ConversationMessages>() {
            @Override
            public ConversationMessages call(CloudMessage.QueryHistoryResult queryHistoryResult) {
                // A null query result maps to null, which the mapped observable emits as is.
                if (queryHistoryResult == null) {
                    return null;
                }
                ConversationMessages result = new ConversationMessages();
                result.conversationId = queryHistoryResult.conversationId;
                result.maxMsgId = queryHistoryResult.maxMsgId;
                result.minMsgId = queryHistoryResult.minMsgId;
                result.messages = new ArrayList<>();
                // Messages are converted in order, and a null or empty source still yields a
                // non-null, empty list.
                if (!CollectionUtils2.isEmpty(queryHistoryResult.messages)) {
                    for (ChatMessage message : queryHistoryResult.messages) {
                        result.messages.add(MessageConverter.convert(message));
                    }
                }

                return result;
            }
        });
    }

    /**
     * Persists the current bean, for callers that changed it directly through getBean.
     */
    public void update() {
        ConversationDbHelper.update(mConversation);
    }

    /**
     * 更新消息flag标记
     * @param flag 标记
     */
    @Override
    public void updateMessageFlag(ISDPMessage message, int flag) {
        mConversation.updateMessageFlag(((SDPMessageImpl)message).getMessage(), flag);
    }

    /**
     * Sorts in descending order of sort time, with missing sort info counting as 0. For example,
     * sort times 20 versus 10 give -1, so this conversation comes first.
     */
    @Override
    public int compareTo(@NonNull Conversation2 another){
        ConversationSortExtraInfo sortExtraInfo = getExtraInfo(ConversationSortExtraInfo.class);
        ConversationSortExtraInfo anotherExtraInfo = another.getExtraInfo(ConversationSortExtraInfo.class);
        long sortTime = 0;
        long anotherSortTime = 0;
        if(sortExtraInfo != null){
            sortTime = sortExtraInfo.getSortTime();
        }

        if(anotherExtraInfo != null){
            anotherSortTime = anotherExtraInfo.getSortTime();
        }

        if (sortTime < anotherSortTime) {
            return 1;
        } else if (sortTime > anotherSortTime) {
            return -1;
        }

        // On equal sort times, each side uses the larger of its time extra info and its own latest
        // or last message time. Newer comes first, and equal times give 0.
        ConversationTimeExtraInfo timeExtraInfo = getExtraInfo(ConversationTimeExtraInfo.class);
        ConversationTimeExtraInfo anotherTimeExtraInfo = another.getExtraInfo(ConversationTimeExtraInfo.class);
        long latestTime = timeExtraInfo == null ? mBean.getLatestTime() : Math.max(timeExtraInfo.getTime(), mBean.getLatestTime());
        long lastMsgTime = anotherTimeExtraInfo == null ? another.getLastMsgTime() : Math.max(anotherTimeExtraInfo.getTime(), another.getLastMsgTime());
        return latestTime >= lastMsgTime ? (latestTime == lastMsgTime ? 0 : -1) : 1;
    }
}
