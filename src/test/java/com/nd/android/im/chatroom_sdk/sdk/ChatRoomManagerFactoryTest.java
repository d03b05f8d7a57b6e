/*
 * Before each test the server runs, the app and chat-room URL point at it, and the user is 1001.
 * After each test the factory singleton is cleared and then the server stops. The test checks that
 * the anonymous manager's user, anonymous_1, comes from the server. It also checks that
 * ChatRoomMessageDecorator.isFromSelf compares a message's sender with that id, and that clear()
 * drops the user.
 */
package com.nd.android.im.chatroom_sdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.im.chatroom_sdk.config.ChatRoomConfig;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomMessageDecorator;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.manager.ChatRoomManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomManagerFactoryTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        server.pointAppAt();
        ChatRoomConfig.setChatRoomUrl(server.baseUrl() + "chatroom");
        AppContext.setCurrentUserId(1001L);
    }

    @After
    public void stopServer() {
        // INSTANCE is shared across tests, so its managers are cleared before the server goes
        // away.
        ChatRoomManagerFactory.INSTANCE.clear();
        server.stop();
    }

    @Test
    public void anonymousRoomUserComesFromTheServerAndMarksOwnMessages() {
        ChatRoomManagerFactory.INSTANCE.setInitFinish();
        ChatRoomManager manager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
        assertEquals("anonymous_1", manager.getUserProvider().getUser().getId());

        IMMessage mine = new IMMessage(new TextMessageBody());
        mine.setSender("anonymous_1");
        IMMessage other = new IMMessage(new TextMessageBody());
        other.setSender("anonymous_2");
        // The decorator is given no manager, so it finds the current anonymous user through the
        // factory's shared state: anonymous_1 matches, anonymous_2 does not.
        assertTrue(new ChatRoomMessageDecorator(mine).isFromSelf());
        assertFalse(new ChatRoomMessageDecorator(other).isFromSelf());

        ChatRoomManagerFactory.INSTANCE.clear();
        // The same manager object now yields no user, so clear() resets its user provider, not
        // only the factory's map.
        assertNull(manager.getUserProvider().getUser());
    }
}
