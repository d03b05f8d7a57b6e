/*
 * Registers ChatRoomConversation for the CHATROOM type, creates room_7 and logs in against
 * StandInServer. It then checks that the anonymous manager's cache reports one member for the
 * room. A local-only text message sent in the room must end up with its text, SEND_SUCCESS and the
 * room's id, and release() must reset the login status to UNKNOWN. next() is the shared wait on
 * the login status stream.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.im.chatroom_sdk.config.ChatRoomConfig;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.conversation.ConversationFactory;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.TextMessageBuilder;
import rx.functions.Func1;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomConversationTest {
    private final StandInServer server = new StandInServer();

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the first emitted status equal to wanted, dropping any others; if none arrives
     * within 10 s, first() throws and the test fails.
     */
    private static ChatRoomLoginStatus next(ChatRoomConversation room, final ChatRoomLoginStatus wanted) {
        return room.getLoginStatusObservable().filter(new Func1<ChatRoomLoginStatus, Boolean>() {
            @Override
            public Boolean call(ChatRoomLoginStatus status) {
                return status == wanted;
            }
        }).timeout(10, TimeUnit.SECONDS).toBlocking().first();
    }

    @Test
    public void enteringARoomJoinsItOnTheServerAndMessagesGoToIt() throws Exception {
        server.start();
        server.pointAppAt();
        ChatRoomConfig.setChatRoomUrl(server.baseUrl() + "chatroom");
        AppContext.setCurrentUserId(1001L);
        // Must precede createConversation so the factory builds a ChatRoomConversation and the
        // cast below holds.
        ConversationFactory.registerConversationClass(EntityGroupType.CHATROOM.getValue(), ChatRoomConversation.class);

        Conversation2 conversation = ConversationManager.createConversation("room_7", "room_7",
                EntityGroupType.CHATROOM, null);
        ChatRoomConversation room = (ChatRoomConversation) conversation;
        room.loginChatRoom();
        next(room, ChatRoomLoginStatus.SUCCESS);
        assertTrue(room.isLoginSuccess());
        // The room's cache entry lives in the ANONYMOUS manager, reached through the factory
        // singleton.
        assertEquals(1, ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS)
                .getChatRoomCache().getChatRoom("room_7").getMemberCount());

        // kept on this device (the IM transport is IMCoreTest's): it is stored in the room as sent
        TextMessageBuilder builder = TextMessageBuilder.text("hello room");
        builder.setLocalOnly();
        ISDPMessage message = builder.build();
        room.sendMessage(message);
        // The builder's text has to reach the IMMessage body inside the SDPMessageImpl wrapper.
        assertEquals("hello room", ((SDPMessageImpl<?>) message).getMessage().getBody().getContent());
        assertEquals(MessageStatus.SEND_SUCCESS, message.getStatus());
        // The builder was given no conversation, so sendMessage is what sets room_7.
        assertEquals("room_7", message.getConversationId());

        room.release();
        // An unfiltered first() returns without blocking only if the observable hands a new
        // subscriber its current status.
        assertEquals(ChatRoomLoginStatus.UNKNOWN, room.getLoginStatusObservable().toBlocking().first());
    }
}
