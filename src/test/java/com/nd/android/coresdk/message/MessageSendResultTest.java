/*
 * Follows one text message through sending. After conversation.sendMessage it has status 1 and
 * sits in PendingMessageRegistry under its local id. After OnMessageSendListenerImpl.onSuccess it
 * has status 3 and msgId 42, it has left the registry, and it has reached the dispatcher's
 * observers as the same object.
 */
package com.nd.android.coresdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.DefaultMessageObserver;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.android.coresdk.message.send.PendingMessageRegistry;
import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageSendListenerImpl;

import com.nd.sdp.im.imcore.ImCoreOnce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageSendResultTest {

    @Test
    public void sentMessageIsPendingUntilTheTransportConfirmsIt() {
        ImCoreOnce.start(); // the IM core that sends it (one per test JVM)
        IMConversationImpl conversation = new IMConversationImpl("c2");
        Instance.get(ConversationManager.class).addConversation(conversation);
        final List<ChatMessage> sent = new ArrayList<>();
        // The observer records each message passed to onMessageSend, so the last assert can
        // compare identity.
        MessageDispatcher.instance.addIMObserver(new DefaultMessageObserver() {
            @Override
            public void onMessageSend(ChatMessage message) {
                sent.add(message);
            }
        });
        TextMessageBody body = new TextMessageBody();
        body.setContent("hi");
        IMMessage message = new IMMessage(body);

        conversation.sendMessage(message);
        assertEquals(1, message.getStatus());
        assertTrue(Instance.get(PendingMessageRegistry.class).contains(message.getLocalMsgID()));

        // onSuccess is called directly here with msgId 42 and 1000L, so the confirmation does not
        // wait on any reply from the IM core started above.
        new OnMessageSendListenerImpl().onSuccess(message, 42L, 1000L);
        assertEquals(3, message.getStatus());
        assertEquals(42L, message.getMsgId());
        assertFalse(Instance.get(PendingMessageRegistry.class).contains(message.getLocalMsgID()));
        // assertSame requires the observer to receive the sent object itself, not an equal one.
        assertSame(message, sent.get(0));
    }
}
