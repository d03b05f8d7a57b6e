/*
 * Drives the IM core against a local server. The server is started by the first test and kept in a
 * static field, along with the two accounts and the core's login as user 2001. Every test shares
 * that connected core and the conversation "conv-1", created on demand by conversation(). Device
 * opens extra raw socket logins that read and write newline-separated JSON packets of type, seq
 * and content. Tests send through the core with send(), watch what a Device receives, or push
 * packets from a Device and wait for the core's reaction with await. await polls for up to 10
 * seconds while running main-looper tasks.
 */
package com.nd.sdp.im.imcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.android.coresdk.business.BusinessRegistry;
import com.nd.android.coresdk.business.cloudMessage.CloudMessage;
import com.nd.android.coresdk.business.ip.IpLocationInfo;
import com.nd.android.coresdk.business.ip.LoginInfo;
import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.business.queryOnlineStatus.OnlineStatusInfo;
import com.nd.android.coresdk.business.queryOnlineStatus.QueryOnlineStatusImpl;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.factory.MessageFactory;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.sdp.im.imcore.connect.NotifyService;
import com.nd.sdp.im.transportlayer.core.CoreService;
import com.nd.sdp.im.transportlayer.core.JobSchedulerService;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import rx.Subscription;
import standin.server.StandInServer;

/**
 * The IM core as the SDK starts it (its notify and core services), logged in on the stand-in IM
 * server as user 2001, with user 2002 in conversation "conv-1". The core lives as long as the
 * process, so it is started once for these tests; the other logins are plain connections.
 */
@RunWith(RobolectricTestRunner.class)
public class IMCoreTest {
    /**
     * JUnit builds a new test instance for each test, so only a static field can mark that the
     * server and core are already running.
     */
    private static StandInServer server;

    @Before
    public void startCoreOnce() throws Exception {
        // A non-null server means the core was already started and logged in by an earlier test,
        // so setup is skipped.
        if (server != null) {
            return;
        }
        server = new StandInServer();
        server.start();
        server.pointAppAt();
        // Both accounts are stored before the core starts: tokens map to uids 2001 and 2002, each
        // a member of conv-1.
        account("token-a", 2001);
        account("token-b", 2002);
        ImCoreOnce.start();
        login();
    }

    /**
     * Logs the core in as 2001 and waits until the connect service reports Connected; the
     * forced-offline test calls it again to restore the login.
     */
    private static void login() throws Exception {
        IMCore.instance.getConnectService().login(2001, "token-a");
        await(() -> IMCore.instance.getConnectService().getStatus() == IMConnectionLayerStatus.Connected);
    }

    @Test
    public void startsItsServicesAndLogsInWithTheAccount() {
        // The service names recorded by ImCoreOnce must include both NotifyService and
        // CoreService.
        assertTrue(ImCoreOnce.startedServices.containsAll(Arrays.asList(NotifyService.class.getName(), CoreService.class.getName())));
        assertEquals(IMConnectionLayerStatus.Connected, IMCore.instance.getConnectService().getStatus());
    }

    @Test
    public void aMessageReachesTheOtherMemberAndIsRecalled() throws Exception {
        // A second connection as user 2002 with platform 1, so it receives what the core sends
        // into conv-1.
        Device other = new Device(2002, "token-b", 1);
        IMMessage message = send("hello");
        // Type 20 packets carry the delivered message, whose msg_id must match the id the core got
        // back when sending.
        JSONObject received = other.next(20);
        assertEquals(message.getMsgId(), received.getLongValue("msg_id"));
        assertEquals("2001", received.getString("sender"));
        assertTrue(received.getString("send_content").endsWith("hello"));

        assertTrue(conversation().recallMessage(message));
        // recallMessage returns at once; the flag reaches 2 only later, so it is polled.
        await(() -> message.getRecallFlag() == 2);
        // The recall reaches the other member as another type 20 packet whose content holds the
        // RECALL_MESSAGE command.
        assertTrue(other.next(20).getString("send_content").contains("\"cmd\":\"RECALL_MESSAGE\""));
        other.close();
    }

    @Test
    public void aMessageOfTheOtherMemberIsReceivedAndItsRecallTakesItBack() throws Exception {
        // The conversation must exist in the manager before the incoming message arrives.
        conversation();
        // Copy-on-write lists because the dispatcher may add to them off the test thread while the
        // test reads them.
        List<ChatMessage> received = new CopyOnWriteArrayList<>();
        List<ChatMessage> recalled = new CopyOnWriteArrayList<>();
        Subscription receiving = MessageDispatcher.instance.getMsgReceived().subscribe(received::add);
        Subscription recalling = MessageDispatcher.instance.getMsgRecalled().subscribe(recalled::add);
        Device other = new Device(2002, "token-b", 1);
        // Type 1 sends a message; its content is a header line, a blank line, then the body, so
        // the core's received body is just "hi from b".
        other.send(1, "{\"conv_id\":\"conv-1\",\"local_msg_id\":\"b-1\",\"send_content\":\"Content-Type:text/plain\\r\\n\\r\\nhi from b\"}");
        // The server answers the sender with a type 1 packet carrying the message id it assigned.
        long msgId = other.next(1).getLongValue("msg_id");
        await(() -> !received.isEmpty());
        assertEquals("hi from b", received.get(0).getBody().getContent());
        assertEquals("2002", received.get(0).getSender());
        assertEquals(msgId, received.get(0).getMsgId());

        // Type 4 recalls the message by its server id and local id.
        other.send(4, "{\"msg_id\":" + msgId + ",\"local_msg_id\":\"b-1\"}");
        await(() -> !recalled.isEmpty());
        assertEquals(msgId, recalled.get(0).getMsgId());
        // Unsubscribing keeps later tests' messages out of these lists.
        receiving.unsubscribe();
        recalling.unsubscribe();
        other.close();
    }

    @Test
    public void readStatusGoesBetweenTheOwnDevices() throws Exception {
        // A second login of the same user, 2001, standing for another own device.
        Device ownPc = new Device(2001, "token-a", 1);
        IMMessage first = send("read here");
        conversation().setAllMessagesRead();
        // Marking conv-1 read sends the own device a type 23 packet whose content is a JSON array;
        // its first entry's readSeq is the first message's id.
        assertEquals(first.getMsgId(), JSON.parseArray(ownPc.content(23)).getJSONObject(0).getLongValue("readSeq"));

        IMMessage second = send("read on the pc");
        // A type 3 packet from the other own device reports conv-1 read up to the second message,
        // and the core must move its last read id there.
        ownPc.send(3, "{\"conversationId\":\"conv-1\",\"readSeq\":" + second.getMsgId() + "}");
        await(() -> conversation().getBean().getLastReadMsgId() == second.getMsgId());
        ownPc.close();
    }

    @Test
    public void theServerKeepsTheConversationsHistory() throws Exception {
        IMMessage sent = send("kept on the server");
        CloudMessage history = conversation().getBusiness(CloudMessage.class);
        // Requests page 0 with up to 10 messages; timeout makes a missing answer fail after 10
        // seconds instead of blocking forever.
        CloudMessage.QueryHistoryResult page = history.getHistoryMessages(0, 10).timeout(10, TimeUnit.SECONDS).toBlocking().first();
        assertEquals(sent.getMsgId(), page.maxMsgId);
        // The search runs by text, with the time bounds given as strings from 0 to Long.MAX_VALUE,
        // so any time matches.
        List<ChatMessage> found = history.searchHistoryMessage("kept on", 0, 10, "0", String.valueOf(Long.MAX_VALUE));
        assertEquals(sent.getMsgId(), found.get(0).getMsgId());
    }

    @Test
    public void anAgentsHistoryPageIsBoundedByItsMessageIds() throws Exception {
        IMMessage sent = send("asked of the agent");
        CloudMessage history = conversation().getBusiness(CloudMessage.class);
        // Only one message is asked for, so the page's lowest and highest message ids both equal
        // the message just sent.
        CloudMessage.QueryHistoryResult page = history.getAgentHistoryMessages("conv-1", 0, 1, 0)
                .timeout(10, TimeUnit.SECONDS).toBlocking().first();
        assertEquals(sent.getMsgId(), page.maxMsgId);
        assertEquals(sent.getMsgId(), page.minMsgId);
    }

    @Test
    public void aCoreServiceStartingWhileAUserIsLoggedInSchedulesItsRestartJob() {
        // The core is logged in when this CoreService is created, and the first pending job must
        // target JobSchedulerService.
        Robolectric.buildService(CoreService.class).create();
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        assertEquals(JobSchedulerService.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void aMessageToAConversationTheUserIsNotInFails() throws Exception {
        // Only conv-1 has members on the server, so the core's user is not in this conversation.
        IMConversationImpl others = new IMConversationImpl("conv-of-others");
        Instance.get(ConversationManager.class).addConversation(others);
        TextMessageBody body = new TextMessageBody();
        body.setContent("not a member");
        IMMessage message = new IMMessage(body);
        others.sendMessage(message);
        // Successful sends reach status 3 (see send); a rejected one must reach status 2 within
        // the await window.
        await(() -> message.getStatus() == 2);
    }

    @Test
    public void tellsWhetherAUserIsOnline() throws Exception {
        Device other = new Device(2002, "token-b", 1);
        OnlineStatusInfo online = new QueryOnlineStatusImpl().getQueryOnlineStatusObservable("2002")
                .timeout(10, TimeUnit.SECONDS).toBlocking().first();
        // Status 1 is expected while the 2002 device is connected; the device is closed only after
        // the query.
        assertEquals(1, online.onlineStatus);
        other.close();
    }

    @Test
    public void listsTheOwnLoginsAndALoginOnTheSamePlatformPutsThisOneOffline() throws Exception {
        Device ownPc = new Device(2001, "token-a", 1);
        // The business is taken from the shared registry, so the subscription sees answers to
        // requests made through it.
        MultiLogin multiLogin = Instance.get(BusinessRegistry.class).getBusiness(MultiLogin.class);
        List<List<LoginInfo>> results = new CopyOnWriteArrayList<>();
        Subscription subscription = multiLogin.getLoginDetailObservable().subscribe(results::add);
        multiLogin.getLoginDetailObservable(); // asked again: its answer reaches the subscription above
        await(() -> !results.isEmpty());
        subscription.unsubscribe();
        List<LoginInfo> logins = results.get(0);
        List<Platform> platforms = new ArrayList<>();
        for (LoginInfo login : logins) {
            platforms.add(login.platform);
        }
        // The list must include the core's own Android login and the platform 1 device as PC.
        assertTrue(platforms.containsAll(Arrays.asList(Platform.ANDROID, Platform.PC)));
        // Only the first login's IP is looked up, and the first entry of the last emission is
        // checked against the server's location text.
        IpLocationInfo location = multiLogin.queryLocationByIp(new ArrayList<>(Arrays.asList(logins.get(0).ip)))
                .timeout(10, TimeUnit.SECONDS).toBlocking().last().get(0);
        assertEquals("局域网", location.location);

        // A one-slot array, because the lambda cannot assign a local variable.
        final boolean[] offline = {false};
        MessageDispatcher.instance.getForceOffline().subscribe(v -> offline[0] = true);
        // A third login of user 2001, with platform 3, must force the core offline; the await
        // needs both the force-offline event and the Disconnected status.
        Device ownPhone = new Device(2001, "token-a", 3);
        await(() -> offline[0] && IMCore.instance.getConnectService().getStatus() == IMConnectionLayerStatus.Disconnected);
        ownPc.close();
        ownPhone.close();
        // The core is logged in again so the tests that run after this one find it connected.
        login();
    }

    @Test
    public void aForwardedBatchOfMessagesReachesTheOtherMemberWithItsMessages() throws Exception {
        List<ForwardMessage> batch = new ArrayList<>();
        for (String text : Arrays.asList("first of two", "second of two")) {
            ForwardMessage item = new ForwardMessage();
            // Each text is first sent for real, so every wrapped message carries a server id.
            item.setMessage(new SDPMessageImpl<>(send(text)));
            batch.add(item);
        }
        Device other = new Device(2002, "token-b", 1);
        // The title "Chat history" is the value checked after decoding on the other side.
        AssociateMessageImpl forward = AssociateMessageImpl.newInstance(batch, 1000L, 2000L, "Chat history", "two messages", 0);
        conversation().sendMessage(forward.getMessage());
        // The batch counts as sent only once the server accepts it, shown by status 3.
        await(() -> forward.getMessage().getStatus() == 3);

        JSONObject received = other.next(20);
        // The received packet's content, sender, id and time are turned back into a message, then
        // read as a batch to recover its items in order.
        AssociateMessageImpl decoded = new AssociateMessageImpl(MessageFactory.createMessage(received.getString("send_content"),
                received.getString("sender"), received.getLongValue("msg_id"), received.getLongValue("time"), 0L, "conv-1", false, 0));
        assertEquals("Chat history", decoded.getTitle());
        List<ForwardMessage> items = decoded.queryMultiForwardMessageResource();
        assertEquals(2, items.size());
        assertEquals("first of two", ((SDPMessageImpl<?>) items.get(0).getMessage()).getMessage().getBody().getContent());
        assertEquals("second of two", ((SDPMessageImpl<?>) items.get(1).getMessage()).getMessage().getBody().getContent());
        other.close();
    }

    /**
     * Creates conv-1 in the shared manager on first use and then returns the same one, so calling
     * it repeatedly is harmless.
     */
    private static IMConversationImpl conversation() {
        ConversationManager manager = Instance.get(ConversationManager.class);
        if (manager.getConversation("conv-1") == null) {
            manager.addConversation(new IMConversationImpl("conv-1"));
        }
        return (IMConversationImpl) manager.getConversation("conv-1");
    }

    /**
     * Sends text into conv-1 and waits for status 3; the positive id check shows the server
     * assigned an id.
     */
    private static IMMessage send(String text) throws Exception {
        TextMessageBody body = new TextMessageBody();
        body.setContent(text);
        IMMessage message = new IMMessage(body);
        conversation().sendMessage(message);
        await(() -> message.getStatus() == 3);
        assertTrue(message.getMsgId() > 0);
        return message;
    }

    /** Another login on the IM server: a plain connection speaking the transport's packets. */
    private static final class Device {
        /**
         * One socket per device; closing it ends that login on the server.
         */
        private final Socket socket;
        private final BufferedReader in;

        /**
         * Connects to the port in the system property IM_LBS_HOST_PORT and logs in at once with a
         * type 10 packet; the type 10 answer must carry result 0.
         */
        Device(long uid, String token, int platform) throws Exception {
            socket = new Socket("127.0.0.1", Integer.getInteger("IM_LBS_HOST_PORT"));
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            send(10, "{\"uid\":" + uid + ",\"token\":\"" + token + "\",\"platform\":" + platform + "}");
            assertEquals(0, next(10).getIntValue("result"));
        }

        /**
         * Every packet uses seq 1 and ends with a newline, since the reader on each side splits
         * packets by line.
         */
        void send(int type, String content) throws Exception {
            JSONObject packet = new JSONObject();
            packet.put("type", type);
            packet.put("seq", 1);
            packet.put("content", content);
            socket.getOutputStream().write((packet.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
        }

        /** The content of the next packet of the type. */
        String content(int type) throws Exception {
            // A 10-second read timeout makes a missing packet fail; packets of other types are
            // read and dropped, so a later call cannot get them back.
            socket.setSoTimeout(10000);
            while (true) {
                JSONObject packet = JSON.parseObject(in.readLine());
                if (packet.getIntValue("type") == type) {
                    return packet.getString("content");
                }
            }
        }

        /**
         * Parses the matching packet's content as a JSON object; use content() instead when the
         * content is an array.
         */
        JSONObject next(int type) throws Exception {
            return JSON.parseObject(content(type));
        }

        void close() throws Exception {
            socket.close();
        }
    }

    /**
     * Stores the token's session with its uid in "uc_sessions" and adds the uid as a member of
     * conv-1 in "im_members".
     */
    private static void account(String token, long uid) {
        JSONObject session = new JSONObject();
        session.put("uid", uid);
        server.store().object("uc_sessions").put(token, session);
        JSONObject member = new JSONObject();
        member.put("conv_id", "conv-1");
        member.put("uid", uid);
        server.store().add("im_members", member);
    }

    /**
     * Polls the condition for up to 10 seconds, idling the main looper on each pass so posted
     * callbacks run, and fails with "timed out" when the deadline passes.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
