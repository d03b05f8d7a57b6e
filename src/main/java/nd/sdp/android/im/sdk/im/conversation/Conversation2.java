/*
 * Declares what callers can do with one conversation: observe it, send, store, delete, recall and
 * mark its messages, read messages from local storage or from the server's history, count the
 * unread ones, and keep typed extra infos. Some reads return their values directly, while others
 * return Rx Observables for the caller to subscribe to. Conversations are Comparable with each
 * other, so a list of them can be sorted.
 */
package nd.sdp.android.im.sdk.im.conversation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.nd.android.coresdk.business.Business;
import com.nd.sdp.android.proxylayer.ProxyException;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.ConversationObserver;

import rx.Observable;

/**
 * A conversation of the IM SDK: its messages (sent, stored, from the server's history), its
 * extra infos and observers.
 */
public interface Conversation2 extends Comparable<Conversation2> {

    /**
     * One page of the server's history of a conversation.
     */
    class ConversationMessages {
        public String conversationId;
        public long maxMsgId;
        public long minMsgId;
        public List<ISDPMessage> messages;
    }

    void addConversationObserver(ConversationObserver observer);

    void removeConversationObserver(ConversationObserver observer);

    String getConversationId();

    String getChatterURI();

    MessageEntity getChatterEntity();

    int getEntityGroupTypeValue();

    String getName();

    void setName(String name);

    String getFold();

    void setFold(String fold);

    <E extends Business> E getBusiness(Class<E> clazz);

    boolean sendMessage(ISDPMessage msg);

    boolean deleteMessage(ISDPMessage message);

    boolean deleteAllMessages();

    boolean recallMessage(ISDPMessage message);

    void saveOrUpdateMessage(ISDPMessage msg);

    void updateMessageFlag(ISDPMessage message, int flag);

    void setMessageRead(ISDPMessage message);

    boolean setAllMessagesRead();

    ISDPMessage getMessageById(String messageId);

    ISDPMessage getLatestMessage();

    Observable<ISDPMessage> getLatestMsg();

    long getLastMsgTime();

    /**
     * Earlier messages come back at once as a list, while later ones arrive through an Observable.
     */
    List<ISDPMessage> getEarlierMessages(ISDPMessage last, int count);

    Observable<List<ISDPMessage>> getLaterMessages(long time, int count);

    /**
     * direction is a varargs parameter, so callers may leave it out.
     */
    Observable<ConversationMessages> getHistoryMessages(long lastMsgId, int limit, int... direction);

    /**
     * It declares ProxyException, so unlike the other message reads, callers must handle a checked
     * failure.
     */
    List<ISDPMessage> searchHistory(String keyword, long start, int limit, String fromId, String toId) throws ProxyException;

    int getUnreadMessageAmount();

    Observable<Integer> getUnreadCountObservable();

    /**
     * It may return null, so callers should check the result before using it.
     */
    @Nullable
    <R extends ConversationExtraInfo> R getExtraInfo(@NonNull Class<R> rClass);

    boolean saveOrUpdateExtraInfo(@NonNull ConversationExtraInfo info);

    boolean deleteExtraInfo(@NonNull ConversationExtraInfo info);

    <R extends ConversationExtraInfo> Observable<Pair<R, Boolean>> getExtObservable(Class<R> clazz);
}
