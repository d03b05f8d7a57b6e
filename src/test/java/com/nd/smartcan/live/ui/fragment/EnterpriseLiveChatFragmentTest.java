package com.nd.smartcan.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.android.coresdk.common.AppContext;
import com.nd.sdp.android.proxylayer.ucProxy.UserContextProvider;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.ImCoreOnce;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveClient;
import com.nd.smartcan.live.chatroom.impl.im.fragment.ChatUIInterface;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IActivityInfo;
import com.nd.smartcan.live.ui.LiveSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import sdk.core.base.session.LoginSessionManager;
import standin.server.StandInServer;

/**
 * The play page's chat: the chat fragment, given the broadcast's chat room as the play page gives
 * it, logs into the room and chats with another member through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseLiveChatFragmentTest {
    private LiveSession session;
    private EnterpriseLiveChatFragment fragment;
    private ChatHost host;

    /** What the play page is to its chat fragment: the host told of the messages sent and received. */
    public static class ChatHost extends FragmentActivity implements ChatUIInterface, IActivityInfo {
        final List<ISDPMessage> received = new CopyOnWriteArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fl_chat_portrait_cos);
            setContentView(container);
        }

        @Override
        public void onMessageReceived(ISDPMessage message) {
            received.add(message);
        }

        @Override
        public void onChatError() {
        }

        @Override
        public void onMessageSend(ISDPMessage message) {
        }

        @Override
        public int getScreenOrientation() {
            return 1;
        }
    }

    @Before
    public void openTheChatOfTheRoom() throws Exception {
        SmartLiveClient.initSdk(RuntimeEnvironment.getApplication(), "10003");
        session = new LiveSession();
        ImCoreOnce.start();
        // as gotoLiveList does once the user is switched to
        AppContext.setCurrentUserId(session.uid);
        UserContextProvider.currentUserId = session.uid;
        LoginSessionManager.getInstance().onLogin();
        LiveSession.waitUntil(() -> IMCore.instance.getConnectService().getStatus() == IMConnectionLayerStatus.Connected);

        host = Robolectric.buildActivity(ChatHost.class).setup().get();
        fragment = new EnterpriseLiveChatFragment();
        fragment.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_portrait_cos, fragment).commitNow();
    }

    @After
    public void tearDown() {
        fragment.onFinish();
        SmartLiveClient.logout();
        session.stop();
    }

    private void enter(String room) throws Exception {
        fragment.setChatRoomId(room, 0);
        LiveSession.waitUntil(() -> room.equals(fragment.getConvId()));
    }

    private int shown() {
        RecyclerView messages = fragment.getView().findViewById(R.id.rv_message);
        return messages.getAdapter().getItemCount();
    }

    @Test
    public void theChatLogsIntoTheBroadcastsRoom() throws Exception {
        enter("room_1");
        assertEquals(1, session.server.store().where("chatroom_members", "room", "room_1").size());
        assertEquals(session.uid, session.server.store().first("chatroom_members", "room", "room_1").getLongValue("uid"));
    }

    @Test
    public void membersOfTheRoomGetEachOthersMessages() throws Exception {
        Member other = new Member(session.server, 2002, "room_2");
        enter("room_2");
        EditText input = fragment.getView().findViewById(R.id.et_sendmessage);
        input.setText("hello room");
        fragment.getView().findViewById(R.id.iv_send).performClick();
        LiveSession.waitUntil(() -> shown() == 1); // sent: it is in the chat
        JSONObject got = other.next(20);
        assertTrue(got.getString("send_content").endsWith("hello room"));
        assertEquals(String.valueOf(session.uid), got.getString("sender"));

        other.send("hi from 2002");
        LiveSession.waitUntil(() -> host.received.size() == 1 && shown() == 2);
        assertEquals("hi from 2002", host.received.get(0).getRawMessage());
        other.close();
    }

    @Test
    public void theHistoryShowsWhatWasSaidBeforeEntering() throws Exception {
        Member other = new Member(session.server, 2002, "room_3");
        other.send("first");
        other.next(1);
        other.send("second");
        other.next(1);
        enter("room_3");

        fragment.getView().findViewById(R.id.tv_chat_histroy).performClick();
        RecyclerView history = fragment.getView().findViewById(R.id.rv_message_histroy);
        LiveSession.waitUntil(() -> history.getAdapter().getItemCount() == 2);
        TextView oldest = history.getChildAt(0).findViewById(R.id.tv_message);
        assertEquals("2002：first", oldest.getText().toString());
        other.close();
    }

    /** Another user in the room: joined on the chat room server, logged in on the IM server. */
    public static final class Member {
        private final Socket socket;
        private final BufferedReader in;
        private final String room;

        public Member(StandInServer server, long uid, String room) throws Exception {
            this.room = room;
            JSONObject session = new JSONObject();
            session.put("uid", uid);
            server.store().object("uc_sessions").put("token-" + uid, session);
            HttpURLConnection join = (HttpURLConnection) new URL(server.baseUrl() + "chatroom/chatrooms/" + room + "/join?uid=" + uid).openConnection();
            join.setRequestMethod("POST");
            assertEquals(200, join.getResponseCode());
            socket = new Socket("127.0.0.1", Integer.getInteger("IM_LBS_HOST_PORT"));
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            write(10, "{\"uid\":" + uid + ",\"token\":\"token-" + uid + "\",\"platform\":1}");
            assertEquals(0, next(10).getIntValue("result"));
        }

        public void send(String text) throws Exception {
            write(1, "{\"conv_id\":\"" + room + "\",\"local_msg_id\":\"m-1\",\"send_content\":\"Content-Type:text/plain\\r\\n\\r\\n" + text + "\"}");
        }

        private void write(int type, String content) throws Exception {
            JSONObject packet = new JSONObject();
            packet.put("type", type);
            packet.put("seq", 1);
            packet.put("content", content);
            socket.getOutputStream().write((packet.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
        }

        /** The content of the next packet of the type. */
        JSONObject next(int type) throws Exception {
            while (true) {
                JSONObject packet = JSON.parseObject(in.readLine());
                if (packet.getIntValue("type") == type) {
                    return JSON.parseObject(packet.getString("content"));
                }
            }
        }

        public void close() throws Exception {
            socket.close();
        }
    }
}
