/*
 * Takes the message callbacks from the transport layer for complete sync, offline sync, online
 * delivery and history queries, and routes each to the right part of the core SDK. The three sync
 * and online paths convert each ChatMessage to an IMMessage through MessageConverter. They collect
 * the results in a MessageBatch and hand it to the consumer provider that ConsumerRegistry returns
 * for the same number passed to the conversion. Complete sync pages backwards by reporting the
 * smallest inbox id seen to MessageCompleteManager. History queries build a filtered,
 * de-duplicated result with its id and time range and publish it through
 * CloudMessagePublishSubject.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.coresdk.business.cloudMessage.CloudMessage;
import com.nd.android.coresdk.business.cloudMessage.CloudMessagePublishSubject;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.rx.SimpleSubscriber;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.BaseCNFBody;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.ISysMsgProcessor;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SysMsgProcessorManager;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.consumer.MessageBatch;
import com.nd.android.coresdk.message.consumer.ConsumerRegistry;
import com.nd.android.coresdk.message.consumer.ConsumedStatusProvider;
import com.nd.android.coresdk.message.consumer.NormalMessageBatch;
import com.nd.android.coresdk.message.factory.MessageFactory;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.cache.MessageCacheCleaner;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.MessageReceivedListener;
import com.nd.sdp.im.imcore.model.ChatMessage;
import com.nd.sdp.im.transportlayer.Utils.TplLog;

import im.core.sdk.message.cnf.wrapper.OfflineCloudMessage;

import java.util.ArrayList;
import java.util.List;

@Keep
@Service(MessageReceivedListener.class)
public class OnMessageReceivedListenerImpl implements MessageReceivedListener {
    private final static String TAG = "MessageReceivedListener";
    /**
     *  收到完整同步消息
     * @param messages ，完整同步消息，完整同步返回结束回调（messages = 0）
     */
    @Override
    public void onCompleteMessagesReceived(@Nullable List<ChatMessage> messages) {
        // 如果 收到 null 数据，则表示 消息拉取失败
        if (messages == null) {
            // On this path no batch is consumed and continueCompleteMessages is not called, so
            // paging does not resume from here.
            MessageCompleteManager.INSTANCE.notifyFailed();
            return;
        }
        int msgCount = messages.size();

        TplLog.d("MessageCompleteManagerE", "onCompleteMessagesReceived: " + msgCount);

        // The first message always replaces the Long.MAX_VALUE start, and offlineTime is the time
        // of the message with the smallest inbox id, not the smallest time: ids 40 (t=900), 35
        // (t=950), 37 (t=800) give 35 and 950.
        long minSyncInfoId = Long.MAX_VALUE;
        long offlineTime = 0;

        // 空消息，则表示 拉取完毕
        if (msgCount == 0) {
            // The same starting values the loop uses are reported, meaning no message was seen.
            MessageCompleteManager.INSTANCE.continueCompleteMessages(Long.MAX_VALUE, 0L);
            return;
        }

        MessageBatch batch = new MessageBatch("onCompleteMessagesReceived");

        for (int i = 0; i < msgCount; i++) {
            ChatMessage chatMessage = messages.get(i);

            long syncInfoId = chatMessage.getInboxMsgId();
            long messageOfflineTime = chatMessage.getTime();
            // The comparison is strict, so when two messages share the smallest inbox id the first
            // one's time is kept.
            if (minSyncInfoId > syncInfoId) {
                minSyncInfoId = syncInfoId;
                offlineTime = messageOfflineTime;
            }
            // The inbox id was already counted above, so a message that converts to null still
            // moves the resume point even though it is left out of the batch.
            IMMessage imMessage = castMessage(chatMessage, 3);
            if (imMessage != null) {
                // CNF bodies are wrapped in OfflineCloudMessage before batching, and all other
                // messages go in unchanged.
                if (imMessage.getBody() instanceof BaseCNFBody) {
                    TplLog.d(TAG, "onCompleteMessagesReceived: a cnf message:" + imMessage.getBody().getContent());
                    batch.add(new OfflineCloudMessage(imMessage));
                } else {
                    batch.add(imMessage);
                }
            }

        }

        // The batch is consumed even if every conversion returned null and it is empty, and paging
        // continues afterwards whatever the consumer does.
        ConsumerRegistry.getInstance().getProvider(3).consume(batch);

        // 需要无论能否成功最终都继续拉取消息
        MessageCompleteManager.INSTANCE.continueCompleteMessages(minSyncInfoId, offlineTime);
    }

    /**
     * The messageType value picks the conversion and is also the number each caller uses to look
     * up its consumer provider.
     */
    private IMMessage castMessage(ChatMessage chatMessage, int messageType) {
        return MessageConverter.convert(chatMessage, messageType);
    }

    /**
     *
     * @param messages ChatMessage，离线同步消息，单次离线同步返回结束回调（messages = 0）
     * @param startInboxId 此次离线同步的起始收件箱ID
     */
    @Override
    public void onOfflineMessagesReceived(@NonNull List<ChatMessage> messages, final long startInboxId) {
        TplLog.d("MessageCompleteManager", "onOfflineMessagesReceived: " + messages.size());

        // 以消息模块身份 保存同步消息
        final ConsumedStatusProvider provider = ConsumerRegistry.getInstance().getProvider(2);
        // An empty list closes one offline sync round, and a non-empty one is saved as a batch
        // with startInboxId unused.
        if (messages.size() == 0) {

            // The finished notices go out immediately, but recording the start inbox id waits for
            // the provider's consumed status below.
            MessageCompleteManager.INSTANCE.notifyCompleteFinished();
            Instance.get(ConversationManager.class).onOfflineSyncFinished();
            // 需要等待所有离线信息保存完之后，再加载离线同步状态。
            provider.observeConsumedStatus().take(1)
                    .subscribe(new SimpleSubscriber<Boolean>() {
                        // Because of take(1) only the first consumed-status emission gets here,
                        // and its Boolean value is never read.
                        @Override
                        public void onNext(Boolean aBoolean) {
                            MessageCompleteManager.INSTANCE.setStartInboxId(startInboxId);
                            // The provider is completed only if the cache cleaner has nothing
                            // pending at this moment, and otherwise it is left open.
                            if (MessageCacheCleaner.getInstance().getPendingCount() == 0) {
                                // 没有待处理消息时结束
                                provider.complete();
                            }
                        }
                    });

        } else {

            MessageBatch batch = new MessageBatch("_offline");

            for (ChatMessage message : messages) {
                IMMessage imMessage = castMessage(message, 2);
                // Messages are batched without the CNF wrapping used in the complete-sync path.
                batch.add(imMessage);
            }

            provider.consume(batch);

        }
    }

    /**
     * @param chatMessage 在线消息，在线消息回调
     */
    @Override
    public void onOnlineMessageReceived(@Nullable ChatMessage chatMessage) {
        // A null online message is ignored without any log.
        if (chatMessage == null) return;
        IMMessage iMessage = castMessage(chatMessage, 1);
        if (iMessage == null) return;

        // Online messages go one at a time in a NormalMessageBatch, where the other paths use a
        // plain MessageBatch.
        MessageBatch batch = new NormalMessageBatch("normal");

        batch.add(iMessage);
        ConsumerRegistry.getInstance().getProvider(1).consume(batch);
    }

    @Override
    public void onBigConvOfflineMessagesReceived(@NonNull String convId, int msgUnreadNum, @Nullable List<ChatMessage> list, long lastInboxId) {

    }

    @Override
    public void onBigConvOnlineMessageReceived(@NonNull String convId, int msgUnreadNum, List<ChatMessage> chatMessages) {

    }

    /**
     * 返回漫游数据列表
     *
     * @param chatMessages
     * @param conversationId
     */
    @Override
    public void onQueryMessagesReceived(@NonNull List<ChatMessage> chatMessages, String conversationId) {
        // An unknown conversation id only logs and returns, so no history result is published for
        // it.
        IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class).getConversation(conversationId);
        if (conversation == null) {
            TplLog.d("chatLog", "onGetConvMessageResponse can't find conversation:" + conversationId);
            return;
        }

        if (chatMessages.isEmpty()) {
            TplLog.d("chatLog", "onGetConvMessageResponse success but no data response:" + conversationId);
            // An empty response still publishes a result, with null messages and no id or time
            // range set.
            CloudMessage.QueryHistoryResult queryHistoryResult = new CloudMessage.QueryHistoryResult();
            queryHistoryResult.messages = null;
            queryHistoryResult.conversationId = conversationId;
            CloudMessagePublishSubject.INSTANCE.onGetHistoryMessageResult(queryHistoryResult);
            return;
        }

        //get the message id range and the earliest time from the response
        long messageIdWhenFinished = -1;
        // These start values are always replaced because the list is non-empty here: the max id
        // starts at -1, the min id and min time at Long.MAX_VALUE.
        long messageTimeWhenFinished = Long.MAX_VALUE;
        long minMessageId = Long.MAX_VALUE;

        ArrayList<IMMessage> loadedMessages = new ArrayList<>();
        int convType = conversation.getBean().getEntityGroupType();

        for (ChatMessage chatMessage : chatMessages) {
            long messageId = chatMessage.getMsgId();
            long messageTime = chatMessage.getTime();
            String senderUri = chatMessage.getSender();
            String messageContent = chatMessage.getSendContent();

            // The range is updated before the ignored and save checks, so skipped messages still
            // widen it: ids 10, 12 (ignored), 11 give maxMsgId 12 and minMsgId 10.
            messageIdWhenFinished = Math.max(messageIdWhenFinished, messageId);
            messageTimeWhenFinished = Math.min(messageTimeWhenFinished, messageTime);
            minMessageId = Math.min(minMessageId, messageId);

            if (chatMessage.isIgnored()) {
                continue;
            }
            IMMessage imMessage = MessageFactory.createMessage(messageContent, senderUri, messageId, messageTime, 0L, conversationId, false, convType);
            // Null, burn and not-for-db messages are dropped.
            if (imMessage != null && !imMessage.isBurn() && imMessage.isSaveDb()) {
                // The origin is set before the CNF check, so CNF messages are marked and then
                // dropped.
                imMessage.setMessageOrigin(5);
                IMessageBody body = imMessage.getBody();
                if(body instanceof BaseCNFBody){
                    continue;
                }
                Boolean needSave = true;
                // A system message is kept only if a processor exists for it and that processor
                // says it needs storing.
                if (body instanceof SystemMessageBody) {
                    ISysMsgProcessor processor = SysMsgProcessorManager.getInstance().getProcessor(imMessage, (SystemMessageBody) body);
                    needSave = processor == null ? false : processor.needStore();
                }

                if (needSave) {
                    imMessage.addExtValue("FROM_SEARCH", "true",false);
                    // 同一 replaceId 只保留 msgId 最大的消息
                    IMMessage oldMessage= getExistReplaceMessage(imMessage.getReplaceId(),loadedMessages);
                    // With replaceId "r", ids 5 then 8 leave only 8; a later 7 or another 8 is
                    // skipped because the check is less-or-equal.
                    if(oldMessage!=null){
                        if(imMessage.getMsgId()<=oldMessage.getMsgId()){
                            continue;
                        }
                        else
                        {
                            // The replacement is appended at the end, so a replaced message moves
                            // to the tail of the list.
                            loadedMessages.remove(oldMessage);
                        }
                    }
                    loadedMessages.add(imMessage);
                }

            }
        }
        CloudMessage.QueryHistoryResult queryHistoryResult = new CloudMessage.QueryHistoryResult();
        queryHistoryResult.maxMsgId = messageIdWhenFinished;
        queryHistoryResult.minMsgId = minMessageId;
        queryHistoryResult.minTime = messageTimeWhenFinished;
        // The result gets its own list rather than loadedMessages itself.
        queryHistoryResult.messages = new ArrayList<>();
        queryHistoryResult.messages.addAll(loadedMessages);
        queryHistoryResult.conversationId = conversationId;
        CloudMessagePublishSubject.INSTANCE.onGetHistoryMessageResult(queryHistoryResult);
    }

    private IMMessage getExistReplaceMessage(String rid, ArrayList<IMMessage> loadedMessages) {
        // A message with an empty or null replaceId never matches, so it is never de-duplicated.
        if(loadedMessages==null || loadedMessages.isEmpty() || TextUtils.isEmpty(rid)){
            return null;
        }
        // The loop returns the first match, which is the only one, since the caller keeps at most
        // one message per replaceId.
        for(IMMessage oldMessage :loadedMessages){
            String oldRid = oldMessage.getReplaceId();
            if(rid.equals(oldRid)){
                return oldMessage;
            }
        }
        return null;
    }
}
