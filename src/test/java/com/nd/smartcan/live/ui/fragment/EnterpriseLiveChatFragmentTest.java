/*
 * Drives the live play page's chat end to end under Robolectric. signIn initialises the SDK, gives
 * the shadow connectivity manager a connected Wi-Fi network, starts the IM core, makes the
 * session's uid the current user and waits for the IM connection. Each test then opens broadcast
 * 9003 through watch, which writes the chat room into the server's store before the page opens.
 * The Member class plays a second user over a raw socket, so a message can be checked where it is
 * sent and where it arrives. tearDown closes the page before it logs out and stops the session.
 */
package com.nd.smartcan.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.ui.LiveSession;
import com.nd.smartcan.live.ui.activity.EnterpriseLivePlayActivity;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.obviren.university.app.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sdk.core.base.session.LoginSessionManager;
import standin.server.StandInServer;

/**
 * The play page's chat: the play page (opened as the live list opens it) hosts the chat fragment,
 * which logs into the broadcast's chat room and chats with another member through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the player, the title bar, the tabs and the chat under them
public class EnterpriseLiveChatFragmentTest {
    private LiveSession session;
    private Application app;
    /**
     * Null until watch runs; tearDown checks it, so a test that never opens the page skips closing
     * it.
     */
    private ActivityController<EnterpriseLivePlayActivity> page;
    /**
     * Found by the tag "chat" in the page's fragment manager; watch sets it, and the helpers below
     * read views from it.
     */
    private EnterpriseLiveChatFragment fragment;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SmartLiveClient.initSdk(app, "10003");
        session = new LiveSession();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code that asks ConnectivityManager for the active network finds it connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ImCoreOnce.start();
        // as gotoLiveList does once the user is switched to
        AppContext.setCurrentUserId(session.uid);
        UserContextProvider.currentUserId = session.uid;
        LoginSessionManager.getInstance().onLogin();
        // Each test starts only once the IM connect service reports Connected, so the chat's room
        // login does not race the connection.
        LiveSession.waitUntil(() -> IMCore.instance.getConnectService().getStatus() == IMConnectionLayerStatus.Connected);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (page != null) {
            // Takes the page down through pause, stop and destroy, the order Android uses, before
            // logout tears down what the page relies on.
            page.pause().stop().destroy();
            Thread.sleep(600); // the play page refuses to start again within 600 ms of one leaving
        }
        // The field is static, so without this a value left by one test would carry into the next
        // test in the same JVM.
        GetOrgConfigDao.OrgConfig.VIEW_HISTROY_MESSAGE = 1; // as a new process has it
        SmartLiveClient.logout();
        session.stop();
    }

    /** Opens the play page of the live broadcast 9003, whose chat room is room, as the live list starts it. */
    private void watch(String room) throws Exception {
        // The room is written into the broadcast's row before startLivePlay, so the room the page
        // ends up with is the one this test chose.
        session.server.store().first("live_broadcasts", "bid", "9003").put("gid", room);
        SmartLivePlayActivity.startLivePlay(app, "9003");
        // Robolectric records started activities instead of opening them, so the test waits for
        // the recorded intent and builds the page from it; setup runs create, start, resume and
        // visible.
        LiveSession.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(EnterpriseLivePlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        fragment = (EnterpriseLiveChatFragment) page.get().getSupportFragmentManager().findFragmentByTag("chat");
        // The fragment's conversation id is set some time after the page opens; waiting for it to
        // equal the room means the chat has taken the broadcast's room before any check.
        LiveSession.waitUntil(() -> room.equals(fragment.getConvId()));

    }

    private RecyclerView messages() {
        return fragment.getView().findViewById(R.id.rv_message);
    }

    /**
     * getChildAt counts only the rows laid out, so position is a row on screen; in these short
     * chats that is also the message's place in the list.
     */
    private String line(int position) {
        return ((TextView) messages().getChildAt(position).findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void theChatLogsIntoTheBroadcastsRoom() throws Exception {
        watch("room_1");
        // Exactly one member row for the room means the chat joined it once, and that row's uid
        // must be the signed-in user's.
        assertEquals(1, session.server.store().where("chatroom_members", "room", "room_1").size());
        assertEquals(session.uid, session.server.store().first("chatroom_members", "room", "room_1").getLongValue("uid"));
    }

    @Test
    public void membersOfTheRoomGetEachOthersMessagesUnderTheirNames() throws Exception {
        // The other member joins before the page opens, so it is in the room when the message is
        // sent.
        Member other = new Member(session.server, 2002, "room_2");
        watch("room_2");
        EditText input = fragment.getView().findViewById(R.id.et_sendmessage);
        input.setText("hello room");
        View send = fragment.getView().findViewById(R.id.iv_send);
        LiveSession.waitUntil(() -> send.isShown() && send.getWidth() > 0); // the send button shows once there is text
        Screens.tap(send);
        LiveSession.waitUntil(() -> messages().getChildCount() == 1); // sent: it is in the chat, under my name
        String myName = session.server.store().first("uc_users", "uid", session.uid).getString("nickname");
        // The row's text is filled in after the row appears, so the test waits for it; the
        // separator is a full-width colon.
        LiveSession.waitUntil(() -> line(0).endsWith("：hello room"));
        assertEquals(myName + "：hello room", line(0));
        // Reads the other member's socket up to the first type-20 packet; endsWith is used because
        // send_content can carry a header before the text, as Member.send writes one.
        JSONObject got = other.next(20);
        assertTrue(got.getString("send_content").endsWith("hello room"));
        assertEquals(String.valueOf(session.uid), got.getString("sender"));

        other.send("hi from 2002");
        LiveSession.waitUntil(() -> messages().getChildCount() == 2);
        assertEquals("2002：hi from 2002", line(1));
        other.close();
    }

    @Test
    public void theHistoryShowsWhatWasSaidBeforeEntering() throws Exception {
        session.server.store().object("live_org_chatroom").put("view_history_message", 1); // the org lets viewers read the history
        Member other = new Member(session.server, 2002, "room_3");
        // Each send is followed by a read up to a type-1 packet, so the server has answered the
        // first message before the second goes out.
        other.send("first");
        other.next(1);
        other.send("second");
        other.next(1);
        // The page opens only after both messages are in the room, so they can reach it only
        // through the history list.
        watch("room_3");

        Screens.tap(fragment.getView().findViewById(R.id.tv_chat_histroy));
        RecyclerView history = fragment.getView().findViewById(R.id.rv_message_histroy);
        LiveSession.waitUntil(() -> history.getChildCount() == 2 && ((TextView) history.getChildAt(0).findViewById(R.id.tv_message)).length() > 0); // laid out, the sender's name looked up
        TextView oldest = history.getChildAt(0).findViewById(R.id.tv_message);
        // Row 0 holds the message sent first.
        assertEquals("2002：first", oldest.getText().toString());
        other.close();
    }

    /** Another user in the room: joined on the chat room server, logged in on the IM server. */
    public static final class Member {
        /**
         * Packets travel both ways on this socket as JSON lines; in reads them as UTF-8.
         */
        private final Socket socket;
        private final BufferedReader in;
        private final String room;

        /**
         * Builds the other user in the order its IM login needs: a session stored under
         * token-<uid>, a POST join to the chat room that must answer 200, then a socket to the
         * port named by the IM_LBS_HOST_PORT system property.
         */
        public Member(StandInServer server, long uid, String room) throws Exception {
            this.room = room;
            JSONObject session = new JSONObject();
            session.put("uid", uid);
            server.store().object("uc_sessions").put("token-" + uid, session);
            HttpURLConnection join = (HttpURLConnection) new URL(server.baseUrl() + "chatroom/chatrooms/" + room + "/join?uid=" + uid).openConnection();
            join.setRequestMethod("POST");
            assertEquals(200, join.getResponseCode());
            socket = new Socket("127.0.0.1", Integer.getInteger("IM_LBS_HOST_PORT"));
            // A read that waits more than 10 s throws, so next() fails the test instead of hanging
            // it.
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // Type 10 is the login packet and carries the token stored above; a reply with result
            // 0 is what the constructor accepts.
            write(10, "{\"uid\":" + uid + ",\"token\":\"token-" + uid + "\",\"platform\":1}");
            assertEquals(0, next(10).getIntValue("result"));
        }

        public void send(String text) throws Exception {
            // The text follows a Content-Type header and a blank line inside send_content; conv_id
            // is the room given to the constructor.
            write(1, "{\"conv_id\":\"" + room + "\",\"local_msg_id\":\"m-1\",\"send_content\":\"Content-Type:text/plain\\r\\n\\r\\n" + text + "\"}");
        }

        /**
         * content is itself a JSON string, wrapped with the type and a seq of 1 and ended with a
         * newline to match the line-by-line reads in next.
         */
        private void write(int type, String content) throws Exception {
            JSONObject packet = new JSONObject();
            packet.put("type", type);
            packet.put("seq", 1);
            packet.put("content", content);
            socket.getOutputStream().write((packet.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
        }

        /** The content of the next packet of the type. */
        JSONObject next(int type) throws Exception {
            // Packets of other types are read and dropped; the loop ends only by returning or by
            // an exception such as the read timeout.
            while (true) {
                JSONObject packet = JSON.parseObject(in.readLine());
                if (packet.getIntValue("type") == type) {
                    // content is a JSON string inside the packet, so it is parsed a second time.
                    return JSON.parseObject(packet.getString("content"));
                }
            }
        }

        public void close() throws Exception {
            socket.close();
        }
    }
}
