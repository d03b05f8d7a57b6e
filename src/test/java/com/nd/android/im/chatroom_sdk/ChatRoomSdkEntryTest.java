/*
 * Starts StandInServer, points the app and the chat-room URL at it, initializes ChatRoomSdkEntry
 * and logs user 1001 into room_9, waiting up to 10 s for SUCCESS. A message from another member,
 * parsed with the transport layer's Gson, is then handed to NotifyManagerImpl.onMessageReceived.
 * The room's observer must already hold exactly that message when the call returns, and the room's
 * history must stay empty.
 */
package com.nd.android.im.chatroom_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.im.chatroom_sdk.config.ChatRoomConfig;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomConversation;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;
import com.nd.sdp.im.imcore.connect.NotifyManagerImpl;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.ConversationObserver;
import rx.functions.Func1;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomSdkEntryTest {
    private final StandInServer server = new StandInServer();

    @After
    public void stopServer() {
        // Runs after each test even when it fails, so the server is not left running.
        server.stop();
    }

    @Test
    public void aMemberMessageReachesTheJoinedRoomThroughTheEntrysReceiver() throws Exception {
        server.start();
        server.pointAppAt();
        ChatRoomConfig.setChatRoomUrl(server.baseUrl() + "chatroom");
        AppContext.setCurrentUserId(1001L);
        // Unlike ChatRoomConversationTest, no registerConversationClass call precedes the cast
        // below, so the ChatRoomConversation returned for CHATROOM rests on this init.
        new ChatRoomSdkEntry().init(RuntimeEnvironment.getApplication());

        ChatRoomConversation room = (ChatRoomConversation) ConversationManager.createConversation("room_9", "room_9",
                EntityGroupType.CHATROOM, null);
        room.loginChatRoom();
        // filter skips the statuses that come before SUCCESS; if SUCCESS never arrives, the 10 s
        // timeout makes first() throw and the test fails.
        room.getLoginStatusObservable().filter(new Func1<ChatRoomLoginStatus, Boolean>() {
            @Override
            public Boolean call(ChatRoomLoginStatus status) {
                return status == ChatRoomLoginStatus.SUCCESS;
            }
        }).timeout(10, TimeUnit.SECONDS).toBlocking().first();
        // A thread-safe list, since the observer may be called from a thread other than the
        // test's.
        final List<ISDPMessage> received = new CopyOnWriteArrayList<>();
        room.addConversationObserver(new ConversationObserver() {
            @Override
            public void onMessageReceived(ISDPMessage message) {
                received.add(message);
            }

            @Override
            public void onMessageSend(ISDPMessage message) {
            }

            @Override
            public void onMessageRecalled(ISDPMessage message) {
            }

            @Override
            public void onMessageDeleted(ISDPMessage message, String errMsg) {
            }
        });

        // another member's message, as the core service hands it on
        BaseSdpMessage message = TransportLayerInnerFactory.getInstance().getGson().fromJson("{\"conv_id\":\"room_9\","
                + "\"conv_type\":3,\"msg_id\":31,\"time\":5000,\"sender\":\"2002\","
                + "\"send_content\":\"Content-Type:text/plain\\r\\n\\r\\nhi room\"}", BaseSdpMessage.class);
        // conv_id matches the room's id; send_content is a header line, a blank line, then the
        // body, with \r\n escaped once for Java and once for JSON.
        new NotifyManagerImpl().onMessageReceived(message);

        // Checked straight after the call with no waiting, so delivery must complete inside
        // onMessageReceived.
        assertEquals(1, received.size());
        assertEquals("2002", received.get(0).getSender());
        assertEquals(31, received.get(0).getMsgId());
        // a chat room's messages are told, not kept
        assertTrue(room.getEarlierMessages(null, 10).isEmpty());
    }
}
