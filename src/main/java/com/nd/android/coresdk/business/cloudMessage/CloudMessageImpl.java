/*
 * Fetches and searches one conversation's history messages. Agent history and both searches call
 * request objects directly, then turn each returned MessageData into an IMMessage, using this
 * conversation's id and the entity group value read at construction. Plain history works in two
 * steps. It asks IMCore's query service to start a query. It then waits on the shared
 * CloudMessagePublishSubject for the first result whose conversationId matches this conversation.
 * Results for other conversations on that shared stream are skipped.
 */
package com.nd.android.coresdk.business.cloudMessage;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.coresdk.business.AbstractConversationBusiness;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.android.coresdk.message.network.history.AgentHistoryRequest;
import com.nd.android.coresdk.message.network.history.AgentMessageHistoryResponse;
import com.nd.android.coresdk.message.network.history.AgentSearchRequest;
import com.nd.android.coresdk.message.network.history.MessageData;
import com.nd.android.coresdk.message.network.history.MessageHistoryResponse;
import com.nd.android.coresdk.message.network.history.SearchRequest;
import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.im.imcore.IMCore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@Keep
public class CloudMessageImpl extends AbstractConversationBusiness implements CloudMessage {
    /**
     * Read once at construction and passed to every message conversion and to the IMCore history
     * query.
     */
    private int mEntityGroupValue;

    private CloudMessageImpl(@NonNull Conversation conversation) {
        super(conversation);
        // Reads the bean again, through the same cast the superclass uses, to take its entity
        // group value.
        mEntityGroupValue = ((IMConversationImpl) conversation).getBean().getEntityGroupValue();
    }

    /**
     * The response must be non-null, because its list is read directly. Returns null when that
     * list is null or empty. Otherwise it returns the converted messages, leaving out any item the
     * converter turns into null. A non-null result can therefore still be empty if every item is
     * dropped.
     */
    @Nullable
    private List<ChatMessage> getMessageInterfaces(MessageHistoryResponse response) {
        List<MessageData> messageDataList = response.getMessageDataList();
        if (messageDataList == null || messageDataList.isEmpty()) {
            return null;
        }

        List<ChatMessage> messageInterfaces = new ArrayList<>();
        for (MessageData messageData : messageDataList) {
            IMMessage imMessage = MessageConverter.convert(messageData, getConversationId(), mEntityGroupValue);
            if (imMessage != null) {
                messageInterfaces.add(imMessage);
            }
        }
        return messageInterfaces;
    }

    @Override
    public Observable<QueryHistoryResult> getAgentHistoryMessages(final String serviceAccount, final long msgId, final int count, final int sortDir) {
        // The request runs on whichever thread subscribes, since no scheduler is set here. An
        // empty service account or a ProxyException emits null and then completes. The map below
        // turns that null into a null result, so subscribers get one null item instead of an
        // error.
        return Observable.create(new Observable.OnSubscribe<AgentMessageHistoryResponse>() {

            @Override
            public void call(Subscriber<? super AgentMessageHistoryResponse> subscriber) {
                if (TextUtils.isEmpty(serviceAccount)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }

                try {
                    AgentHistoryRequest request = new AgentHistoryRequest();
                    AgentMessageHistoryResponse response = request.query(serviceAccount, msgId, count, sortDir);
                    subscriber.onNext(response);
                } catch (ProxyException e) {
                    e.printStackTrace();
                    subscriber.onNext(null);
                }
                // Reached after both the success path and the ProxyException path, so the stream
                // always ends after exactly one item.
                subscriber.onCompleted();
            }
        }).map(new Func1<AgentMessageHistoryResponse, QueryHistoryResult>() {
            @Override
            public QueryHistoryResult call(AgentMessageHistoryResponse response) {
                if (response == null) {
                    return null;
                }

                // A null here means the response held no messages. The result is then null, not an
                // empty QueryHistoryResult.
                List<ChatMessage> messageInterfaces = getMessageInterfaces(response);
                if (messageInterfaces == null) {
                    return null;
                }

                // Both bounds come from the message ids. For ids 5, 9 and 7 they give max 9 and
                // min 5. If every message was dropped, they stay at Long.MIN_VALUE and
                // Long.MAX_VALUE.
                long maxMsgId = Long.MIN_VALUE;
                long minMsgId = Long.MAX_VALUE;
                for (ChatMessage item : messageInterfaces) {
                    maxMsgId = Math.max(maxMsgId, item.getMsgId());
                    minMsgId = Math.min(minMsgId, item.getMsgId());
                }
                // Only maxMsgId, minMsgId, conversationId and messages are filled in. minTime and
                // entityGroupValue keep their default value of 0.
                QueryHistoryResult result = new QueryHistoryResult();
                result.maxMsgId = maxMsgId;
                result.minMsgId = minMsgId;
                result.conversationId = getConversationId();
                result.messages = messageInterfaces;
                return result;
            }
        });
    }

    @Override
    public Observable<QueryHistoryResult> getHistoryMessages(final long msgId, final int count) {

        // Emits one null item after the query starts. With an empty conversation id it completes
        // without any item, so flatMap never subscribes to the subject and the whole observable
        // completes empty.
        Observable<Void> requestObservable = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                if (TextUtils.isEmpty(getConversationId())) {
                    subscriber.onCompleted();
                    return;
                }

                String logText = "getHistoryMessages:" + msgId;
                // The result is not read from this call. It is taken from
                // CloudMessagePublishSubject in the flatMap below.
                IMCore.instance.getQueryService().queryHistoryMessages(getConversationId(), msgId, count, mEntityGroupValue);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });

        return requestObservable.flatMap(new Func1<Void, Observable<QueryHistoryResult>>() {
            @Override
            public Observable<QueryHistoryResult> call(Void aVoid) {
                // The subject does not replay, so only results published after this subscription
                // can reach the filter.
                return CloudMessagePublishSubject.INSTANCE.getQueryObservable();
            }
        }).filter(new Func1<QueryHistoryResult, Boolean>() {
            @Override
            public Boolean call(QueryHistoryResult result) {
                if (result == null) {
                    return false;
                }
                // Drops null results and results for other conversations, because every
                // conversation shares the same subject.
                boolean bIsValid = getConversationId().equals(result.conversationId);
                if (!bIsValid) {
                    String logText = "inValid result:" + result.conversationId + ",current:" + getConversationId();
                }
                return bIsValid;
            }
        }).take(1);
    }

    @Override
    public List<ChatMessage> searchAgentHistoryMessage(String serviceAccount, String keyword, long msgId, int count, String startTime, String endTime) throws ProxyException {
        // Returns null without any request when the service account is empty, or when keyword,
        // startTime or endTime is empty.
        if (TextUtils.isEmpty(serviceAccount)) {
            return null;
        }

        //参数检查
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword)
                || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return null;
        }

        AgentSearchRequest searchRequest = new AgentSearchRequest(serviceAccount, keyword, startTime, endTime, count, msgId);

        // Runs the search on the caller's thread and hands back its response directly. A
        // ProxyException propagates to the caller.
        AgentMessageHistoryResponse response = searchRequest.get();
        return getMessageInterfaces(response);
    }

    @Override
    public List<ChatMessage> searchHistoryMessage(String keyword, long msgId, int count, String startTime, String endTime) throws ProxyException {
        //参数检查
        if (TextUtils.isEmpty(getConversationId()) || TextUtils.isEmpty(keyword)
                || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return null;
        }

        SearchRequest searchRequest = new SearchRequest(getConversationId(), keyword, startTime, endTime, count, msgId);

        AgentMessageHistoryResponse response = searchRequest.get();
        // A null response is checked here before conversion, because getMessageInterfaces reads
        // the response without a null check.
        if (response == null) {
            return null;
        }

        return getMessageInterfaces(response);
    }
}
