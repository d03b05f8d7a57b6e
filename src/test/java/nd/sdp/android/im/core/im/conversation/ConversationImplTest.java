/*
 * Follows one conversation through a local send and a received reply, watching both through a
 * ConversationObserver. The sent message is built local-only, so the observers see it as sent
 * without using the IM transport. The reply is first saved into the conversation and then
 * dispatched through MessageDispatcher; after both steps the observer has seen it and the unread
 * count is one. Marking that message read brings the count back to zero.
 */
package nd.sdp.android.im.core.im.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.TextMessageBuilder;
import nd.sdp.android.im.sdk.im.observer.ConversationObserver;

@RunWith(RobolectricTestRunner.class)
public class ConversationImplTest {

    /**
     * Builds a bare IMMessage holding plain text with only the sender id and time set. Callers set
     * the conversation id and message id themselves.
     */
    private static IMMessage text(String content, String sender, long time) {
        TextMessageBody body = new TextMessageBody();
        body.setContent(content);
        IMMessage message = new IMMessage(body);
        message.setSender(sender);
        message.setTime(time);
        return message;
    }

    @Test
    public void sentAndReceivedMessagesReachTheConversation() {
        AppContext.setCurrentUserId(1001L);
        Conversation2 conversation = ConversationManager.createConversation("conv_1", "2002",
                EntityGroupType.P2P, MessageEntity.PERSON);
        // createConversation registers the new conversation with the manager, so looking it up by
        // id gives back the very same instance.
        assertSame(conversation, ConversationManager.getConversation("conv_1"));
        final List<ISDPMessage> received = new ArrayList<>();
        final List<ISDPMessage> sentSeen = new ArrayList<>();
        conversation.addConversationObserver(new ConversationObserver() {
            @Override
            public void onMessageReceived(ISDPMessage message) {
                received.add(message);
            }

            @Override
            public void onMessageSend(ISDPMessage message) {
                sentSeen.add(message);
            }

            @Override
            public void onMessageRecalled(ISDPMessage message) {
            }

            @Override
            public void onMessageDeleted(ISDPMessage message, String errMsg) {
            }
        });

        // kept on this device (the IM transport is IMCoreTest's): the observers see it as sent
        TextMessageBuilder builder = TextMessageBuilder.text("hello");
        builder.setLocalOnly();
        ISDPMessage sent = builder.build();
        conversation.sendMessage(sent);
        assertEquals(MessageStatus.SEND_SUCCESS, sent.getStatus());
        assertEquals(sent.getLocalMsgID(), sentSeen.get(0).getLocalMsgID());
        // The local ids are compared rather than the objects, because the observer and
        // getLatestMessage may hand back a different instance of the same message.
        assertEquals(sent.getLocalMsgID(), conversation.getLatestMessage().getLocalMsgID());

        // The reply comes from 2002, the other party given to createConversation. It carries
        // conv_1 as its conversation id and server message id 5.
        IMMessage reply = text("hi there", "2002", 2000L);
        reply.setConversationId("conv_1");
        reply.setMsgId(5L);
        conversation.saveOrUpdateMessage(new SDPMessageImpl<>(reply));
        MessageDispatcher.instance.onMessageReceived(reply);
        assertEquals(1, received.size());
        assertEquals(1, conversation.getUnreadMessageAmount());
        // With null as the first argument, both the local send and the saved reply come back, so
        // neither was dropped or stored twice.
        assertEquals(2, conversation.getEarlierMessages(null, 10).size());

        // The message marked read is the one the observer received, and marking it clears the
        // single unread count.
        conversation.setMessageRead(received.get(0));
        assertEquals(0, conversation.getUnreadMessageAmount());
    }
}
