/*
 * Receives messages for official-account conversations and is registered through the service
 * loader as a MessageReceiver. Both methods look the conversation up in ConversationManager by the
 * message's conversation id. isValid decides whether a message belongs here, using the stored
 * accounts, the conversation's entity group, the block list and the agent registry.
 * getConversation then supplies the conversation: it drops messages or requests account
 * information when the chatter is not a stored account, and it repairs a stored account whose
 * conversation id differs.
 */
package nd.sdp.android.im.sdk.psp;

import androidx.annotation.Keep;

import core.chat.biz.app.agent.AgentInfo;
import core.chat.biz.app.agent.AgentRegistry;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageReceiver.AbstractMessageReceiver;
import com.nd.android.coresdk.message.messageReceiver.MessageReceiver;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.im.conversation.status.connection.ConnectionState;

/**
 * Description :获取消息
 */
@Keep
@Service(MessageReceiver.class)
public class PspMessageReceiver extends AbstractMessageReceiver {
    private static final String TAG = "PspMessageReceiver";

    @Override
    public int getConversationType() {
        return 0;
    }

    @Override
    protected Conversation getConversation(IMMessage message) {
        String conversationId = message.getConversationId();

        Conversation conversation = Instance.get(ConversationManager.class).getConversation(conversationId);
        if(conversation == null) {
            return null;
        }

        OfficialAccountDetail bean = MyOfficialAccounts.INSTANCE.getPspInfoByUri(conversation.getChatterURI());
        // No stored account for this chatter, and the next steps run only while connected. There,
        // messages whose origin is not 1 are marked unhandled and dropped. Origin-1 messages
        // trigger an intro request to a registered agent's URL while still being delivered. When
        // disconnected, the conversation is returned as is.
        if(bean == null){
            ConnectionState connectionState = Instance.get(ConnectionState.class);
            if(connectionState.isConnected()){
                if (message.getMessageOrigin() != 1) {
                    MessageConverter.markUnhandled(message, "not subsribe psp message");
                    return null;
                }
                AgentInfo agentInfo = AgentRegistry.getAgent(conversation.getChatterURI());
                if (agentInfo != null) {
                    System.out.println("PspInfoRequester.getInstance().doRequest:" + agentInfo.getId());
                    IntroPresenterImpl.getInstance().doRequest(agentInfo.getRequestUrl());
                }
            }
        }else if(!conversationId.equals(bean.getConv_id())){
            // 检查并修正错误的convid
            bean.setConv_id(conversationId);
            // Persists the corrected id, so later lookups by conversation id find this account.
            MyOfficialAccounts.INSTANCE.update(bean);
        }

        return conversation;
    }

    @Override
    public boolean isValid(IMMessage message) {
        String conversationId = message.getConversationId();
        Conversation conversation = Instance.get(ConversationManager.class).getConversation(conversationId);

        // 如果消息未经会话存储
        // 可以根据convid获取订阅号或服务号的信息，如果不为空，则合法
        if (conversation == null) {
            // With no stored conversation, the message is valid only if an account has been saved
            // under its conversation id.
            OfficialAccountDetail bean = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(conversationId);
            return bean != null;
        }
        // Entity group value 3 is accepted without the block-list or registry checks.
        if(((IMConversationImpl)conversation).getBean().getEntityGroupValue() == 3){
            return true;
        }

        // 消息对应的uri不在黑名单列表中,并且uri对应的是PSP账号
        String uri = conversation.getChatterURI();
        if (MessageConverter.isBlocked(uri)) {
            return false;
        }
        AgentInfo agentInfo = AgentRegistry.getAgent(uri);
        // Type must match "PSP" exactly.
        return agentInfo != null && agentInfo.getType().equals("PSP");
    }
}
