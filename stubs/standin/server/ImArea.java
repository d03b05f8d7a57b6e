// Part of the stand-in for the app's servers (see StandInServer): the IM server that the IM core's
// transport connects to (com.nd.sdp.im.transportlayer). It listens on its own port on the
// loopback address and points the core at it through the settings SocketConfig reads
// (IM_LBS_HOST, IM_LBS_HOST_PORT). The wire format is the transport's: one json packet per line,
// {"type", "seq", "content"}, the content a message as BaseSdpMessage writes it. A login is checked
// against the account server's sessions (UcArea: access token -> uid); a message sent to a
// conversation (or chat room) is kept in the history and delivered to the other members' online
// logins (the store list "im_members": {conv_id, uid}, or who joined the chat room) and answered to the sender with its id; a
// member logging in later gets what he has not acked; a recall reaches the members as the recall
// control message; read cursors, the own logins and the online status are answered from the
// same data; the REST side (IM_SERVER_URL) locates ips, tells who a chatter is and keeps the forward
// resources (batches of forwarded messages).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ImArea implements StandInServer.Area {
    // packet types of the transport (Packet, IMTransportOperationType)
    private static final int SEND = 1, ACK = 2, MARK_READ = 3, RECALL = 4;
    private static final int LOGIN = 10, HEARTBEAT = 11, QUERY_LOGIN_DETAIL = 12, QUERY_ONLINE = 13, QUERY_HISTORY = 14, LOGOUT = 15,
            QUERY_READ_CURSORS = 16, QUERY_INBOX = 17;
    private static final int DISPATCH_MESSAGE = 20, DISPATCH_READ_BY_PARTNER = 22,
            DISPATCH_READ_BY_SELF = 23, DISPATCH_KICKED = 24, DISPATCH_OFFLINE_MESSAGES = 25;

    private final List<Login> logins = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private Store store;

    /** One logged-in connection. */
    private static final class Login {
        final Socket socket;
        long uid;
        int platform;
        String deviceName = "";
        String deviceId = "";
        long loginTime;

        Login(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int type, int seq, Object content) {
            JSONObject packet = new JSONObject(true);
            packet.put("type", type);
            packet.put("seq", seq);
            packet.put("content", content instanceof String ? content : JSON.toJSONString(content));
            try {
                OutputStream out = socket.getOutputStream();
                out.write((packet.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void register(StandInServer server) {
        store = server.store();
        try {
            if (serverSocket != null) serverSocket.close();
            for (Login login : logins) login.socket.close();
            logins.clear();
            serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the IM server's REST side: where the ips of the logins are (a loopback or private address
        // is on this network, any other is not known here)
        System.setProperty("IM_SERVER_URL", server.baseUrl() + "im/");
        server.get("im/ip_locations", call -> {
            JSONArray items = new JSONArray();
            for (String ip : call.param("ips").split(",")) {
                if (ip.isEmpty()) continue;
                JSONObject item = new JSONObject(true);
                item.put("ip", ip);
                item.put("location", ip.startsWith("127.") || ip.startsWith("10.") || ip.startsWith("192.168.") ? "局域网" : "未知");
                items.add(item);
            }
            JSONObject result = new JSONObject(true);
            result.put("items", items);
            return result;
        });
        server.get("im/conversations/*", call -> search(call.rest.replaceAll("/messages/search$", ""), call));
        // a service account's messages: its search, or its history (keyword "" finds all)
        server.get("im/agents/*", call -> search(call.rest.replaceAll("/messages(/search)?$", ""), call));
        // forward resources: a batch of forwarded messages kept under an id, which the forwarding
        // message carries (ForwardResourceHelper)
        server.post("im/forward_resources", call -> {
            JSONObject resource = new JSONObject(true);
            resource.put("rid", "fwd-" + (store.object("im_forward_resources").size() + 1));
            resource.put("beans", JSON.parseArray(call.param("beans")));
            store.object("im_forward_resources").put(resource.getString("rid"), resource);
            return resource;
        });
        server.get("im/forward_resources/*", call -> {
            JSONObject resource = store.object("im_forward_resources").getJSONObject(call.rest);
            return resource != null ? resource : new StandInServer.Status(404, fail("no forward resource " + call.rest));
        });
        // who a chatter is (ChatterRequester): a user of the IM server is a person (entity 1), a
        // conversation's id a group (2)
        server.get("im/chatters/*", call -> {
            JSONObject chatter = new JSONObject(true);
            chatter.put("uri", call.rest);
            for (JSONObject member : store.where("im_members", "conv_id", call.rest)) chatter.put("entity", 2);
            for (Object member : store.list("im_members")) {
                if (call.rest.equals(((JSONObject) member).getString("uid"))) chatter.put("entity", 1);
            }
            return chatter.containsKey("entity") ? chatter : new StandInServer.Status(404, fail("no chatter " + call.rest));
        });
        System.setProperty("IM_LBS_HOST", "127.0.0.1");
        System.setProperty("IM_LBS_HOST_PORT", String.valueOf(serverSocket.getLocalPort()));
        final ServerSocket listening = serverSocket;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    Thread reader = new Thread(() -> serve(new Login(socket)), "im-standin-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "im-standin-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Login login) {
        try (Socket socket = login.socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject packet = JSON.parseObject(line);
                synchronized (store) {
                    if (!handle(login, packet.getIntValue("type"), packet.getIntValue("seq"), packet.getString("content"))) break;
                }
            }
        } catch (Exception ignored) {
        }
        logins.remove(login);
    }

    /** False when the connection is to close. */
    private boolean handle(Login login, int type, int seq, String content) {
        if (type == LOGIN) return login(login, seq, JSON.parseObject(content));
        if (!logins.contains(login)) {
            login.send(type, seq, fail("not logged in"));
            return false;
        }
        switch (type) {
            case SEND: send(login, seq, JSON.parseObject(content)); break;
            case ACK: ack(login.uid, JSON.parseObject(content).getLongValue("inbox_msg_id")); login.send(type, seq, "{}"); break;
            case MARK_READ: markRead(login, JSON.parseObject(content)); login.send(type, seq, "{}"); break;
            case RECALL: recall(login, seq, JSON.parseObject(content)); break;
            case HEARTBEAT: login.send(type, seq, "{}"); break;
            case QUERY_LOGIN_DETAIL: login.send(type, seq, loginDetails(login.uid)); break;
            case QUERY_ONLINE: login.send(type, seq, onlineStatus(JSON.parseArray(content, String.class))); break;
            case QUERY_READ_CURSORS: login.send(type, seq, readCursors(login.uid, JSON.parseArray(content, String.class))); break;
            case QUERY_INBOX: login.send(type, seq, inbox(login.uid, JSON.parseObject(content))); break;
            case QUERY_HISTORY: login.send(type, seq, history(login.uid, JSON.parseObject(content))); break;
            case LOGOUT: return false;
            default: login.send(type, seq, fail("unknown packet type " + type));
        }
        return true;
    }

    private static JSONObject fail(String error) {
        JSONObject result = new JSONObject(true);
        result.put("result", 1);
        result.put("error", error);
        return result;
    }

    private boolean login(Login login, int seq, JSONObject content) {
        long uid = content.getLongValue("uid");
        JSONObject session = store.object("uc_sessions").getJSONObject(content.getString("token"));
        if (session == null || session.getLongValue("uid") != uid || uid <= 0) {
            login.send(LOGIN, seq, fail("invalid token"));
            return false;
        }
        login.uid = uid;
        login.platform = content.getIntValue("platform");
        login.deviceName = content.containsKey("device_name") ? content.getString("device_name") : "";
        login.deviceId = content.containsKey("device_id") ? content.getString("device_id") : "";
        login.loginTime = System.currentTimeMillis();
        // one login per platform: an earlier one on the same platform is put offline
        for (Login other : logins) {
            if (other.uid == uid && other.platform == login.platform) {
                other.send(DISPATCH_KICKED, 0, "{}");
                logins.remove(other);
            }
        }
        logins.add(login);
        JSONObject result = new JSONObject(true);
        result.put("result", 0);
        result.put("uid", uid);
        result.put("login_time", login.loginTime);
        login.send(LOGIN, seq, result);
        // what came while offline (not acked), then the end of it with the newest inbox id
        long acked = store.object("im_inbox_ack").getLongValue(String.valueOf(uid));
        JSONArray offline = new JSONArray();
        long maxInboxId = 0;
        for (Object item : store.list("im_messages")) {
            JSONObject message = (JSONObject) item;
            if (!members(message.getString("conv_id")).contains(uid) || message.getLongValue("sender_uid") == uid) continue;
            maxInboxId = Math.max(maxInboxId, message.getLongValue("msg_id"));
            if (message.getLongValue("msg_id") > acked) offline.add(inboxCopy(message));
        }
        if (!offline.isEmpty()) login.send(DISPATCH_OFFLINE_MESSAGES, 0, offlinePage(offline, acked));
        login.send(DISPATCH_OFFLINE_MESSAGES, 0, offlinePage(new JSONArray(), maxInboxId));
        return true;
    }

    private static JSONObject offlinePage(JSONArray messages, long startInboxId) {
        JSONObject page = new JSONObject(true);
        page.put("messages", messages);
        page.put("start_inbox_id", startInboxId);
        return page;
    }

    /** A page of a conversation's history before the message id (0: from the latest), newest first. */
    private JSONObject history(long uid, JSONObject query) {
        String convId = query.getString("conv_id");
        JSONArray messages = new JSONArray();
        if (members(convId).contains(uid)) {
            JSONArray all = store.list("im_messages");
            long before = query.getLongValue("msg_id") > 0 ? query.getLongValue("msg_id") : Long.MAX_VALUE;
            for (int i = all.size() - 1; i >= 0 && messages.size() < query.getIntValue("count"); i--) {
                JSONObject message = all.getJSONObject(i);
                if (convId.equals(message.getString("conv_id")) && message.getLongValue("msg_id") < before) {
                    messages.add(inboxCopy(message));
                }
            }
        }
        JSONObject page = new JSONObject(true);
        page.put("conv_id", convId);
        page.put("messages", messages);
        return page;
    }

    /**
     * The REST side's search of a conversation's (or a service account's) history: the messages
     * whose text has the keyword, sent between the times (milliseconds), before the message id.
     */
    private JSONObject search(String convId, Call call) {
        long from = parseTime(call.param("start_time"), 0);
        long to = parseTime(call.param("end_time"), Long.MAX_VALUE);
        long before = call.param("msg_id").isEmpty() || "0".equals(call.param("msg_id")) ? Long.MAX_VALUE : Long.parseLong(call.param("msg_id"));
        int count = call.intParam("count", 20);
        JSONArray items = new JSONArray();
        synchronized (store) {
            JSONArray all = store.list("im_messages");
            for (int i = all.size() - 1; i >= 0 && items.size() < count; i--) {
                JSONObject message = all.getJSONObject(i);
                long time = message.getLongValue("time");
                if (convId.equals(message.getString("conv_id")) && !message.getBooleanValue("ignored")
                        && message.getLongValue("msg_id") < before && time >= from && time <= to
                        && message.getString("send_content").contains(call.param("keyword"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("msg_id", message.getLongValue("msg_id"));
                    item.put("sender", message.getString("sender"));
                    item.put("content", message.getString("send_content"));
                    item.put("time", time);
                    items.add(item);
                }
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("items", items);
        return result;
    }

    private static long parseTime(String text, long orElse) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    /** The user's inbox from the start id down, count of them. */
    private JSONArray inbox(long uid, JSONObject query) {
        JSONArray messages = new JSONArray();
        JSONArray all = store.list("im_messages");
        for (int i = all.size() - 1; i >= 0 && messages.size() < query.getIntValue("count"); i--) {
            JSONObject message = all.getJSONObject(i);
            if (message.getLongValue("msg_id") <= query.getLongValue("start_id")
                    && members(message.getString("conv_id")).contains(uid) && message.getLongValue("sender_uid") != uid) {
                messages.add(inboxCopy(message));
            }
        }
        return messages;
    }

    private List<Long> members(String convId) {
        List<Long> members = new ArrayList<>();
        for (JSONObject member : store.where("im_members", "conv_id", convId)) members.add(member.getLongValue("uid"));
        // a chat room's members are who joined it on the chat room server (ChatRoomArea)
        for (JSONObject member : store.where("chatroom_members", "room", convId)) members.add(member.getLongValue("uid"));
        return members;
    }

    private static JSONObject inboxCopy(JSONObject message) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(message);
        copy.remove("sender_uid");
        copy.put("inbox_msg_id", message.getLongValue("msg_id"));
        return copy;
    }

    private void send(Login login, int seq, JSONObject message) {
        String convId = message.getString("conv_id");
        List<Long> members = members(convId);
        JSONObject reply = new JSONObject(true);
        reply.put("local_msg_id", message.getString("local_msg_id"));
        reply.put("conv_id", convId);
        if (!members.contains(login.uid)) {
            login.send(SEND, seq, reply); // no msg_id: refused
            return;
        }
        long msgId = store.list("im_messages").size() + 1;
        if (!store.where("chatroom_members", "room", convId).isEmpty()) message.put("conv_type", 3); // a chat room's (EntityGroupType.CHATROOM)
        message.put("msg_id", msgId);
        message.put("time", System.currentTimeMillis());
        message.put("sender", String.valueOf(login.uid));
        message.put("sender_uid", login.uid);
        store.list("im_messages").add(message);
        reply.put("msg_id", msgId);
        reply.put("time", message.getLongValue("time"));
        login.send(SEND, seq, reply);
        for (Login other : logins) {
            if (other != login && members.contains(other.uid)) other.send(DISPATCH_MESSAGE, 0, inboxCopy(message));
        }
    }

    private void ack(long uid, long inboxMsgId) {
        JSONObject acks = store.object("im_inbox_ack");
        acks.put(String.valueOf(uid), Math.max(acks.getLongValue(String.valueOf(uid)), inboxMsgId));
    }

    /**
     * The sender recalls his message: it is marked in the history and the members get the recall
     * control message (ctl/json, RECALL_MESSAGE with the message's time and who recalled it).
     */
    private void recall(Login login, int seq, JSONObject content) {
        JSONObject message = null;
        for (Object item : store.list("im_messages")) {
            JSONObject stored = (JSONObject) item;
            if (stored.getLongValue("msg_id") == content.getLongValue("msg_id")) message = stored;
        }
        JSONObject reply = new JSONObject(true);
        reply.put("local_msg_id", content.getString("local_msg_id"));
        if (message == null || message.getLongValue("sender_uid") != login.uid) {
            reply.put("error", "IMCORE/DISP_RECALL_MSG_FAILED");
            login.send(RECALL, seq, reply);
            return;
        }
        message.put("ignored", true);
        reply.put("error", "");
        login.send(RECALL, seq, reply);
        JSONObject body = new JSONObject(true);
        body.put("cmd", "RECALL_MESSAGE");
        body.put("msg_time", message.getLongValue("time"));
        body.put("recaller_uid", String.valueOf(login.uid));
        JSONObject control = new JSONObject(true);
        control.put("conv_id", message.getString("conv_id"));
        control.put("content_type", "ctl/json");
        control.put("send_content", "Content-Type:ctl/json\r\n\r\n" + body.toJSONString());
        control.put("msg_id", store.list("im_messages").size() + 1);
        control.put("time", System.currentTimeMillis());
        control.put("sender", String.valueOf(login.uid));
        control.put("sender_uid", login.uid);
        store.list("im_messages").add(control);
        List<Long> members = members(message.getString("conv_id"));
        for (Login other : logins) {
            if (other != login && members.contains(other.uid)) other.send(DISPATCH_MESSAGE, 0, inboxCopy(control));
        }
    }

    private void markRead(Login login, JSONObject cursor) {
        cursor.put("readTime", System.currentTimeMillis());
        store.object("im_read_cursors").put(login.uid + "/" + cursor.getString("conversationId"), cursor);
        JSONArray cursors = new JSONArray();
        cursors.add(cursor);
        List<Long> members = members(cursor.getString("conversationId"));
        for (Login other : logins) {
            if (other.uid == login.uid && other != login) other.send(DISPATCH_READ_BY_SELF, 0, cursors);
            else if (other.uid != login.uid && members.contains(other.uid)) other.send(DISPATCH_READ_BY_PARTNER, 0, cursors);
        }
    }

    private JSONArray readCursors(long uid, List<String> conversationIds) {
        JSONArray cursors = new JSONArray();
        for (String conversationId : conversationIds) {
            JSONObject cursor = store.object("im_read_cursors").getJSONObject(uid + "/" + conversationId);
            if (cursor != null) cursors.add(cursor);
        }
        return cursors;
    }

    private JSONArray loginDetails(long uid) {
        JSONArray details = new JSONArray();
        for (Login login : logins) {
            if (login.uid != uid) continue;
            JSONObject item = new JSONObject(true);
            item.put("ip", login.socket.getInetAddress().getHostAddress());
            item.put("app_id", "");
            item.put("app_name", "");
            item.put("device_name", login.deviceName);
            item.put("device_id", login.deviceId);
            item.put("platform", login.platform);
            item.put("login_time", login.loginTime);
            details.add(item);
        }
        return details;
    }

    private JSONArray onlineStatus(List<String> uids) {
        JSONArray result = new JSONArray();
        for (String uid : uids) {
            JSONObject item = new JSONObject(true);
            item.put("user_id", uid);
            item.put("client_type", 0);
            item.put("online_status", 0);
            for (Login login : logins) {
                if (String.valueOf(login.uid).equals(uid)) {
                    item.put("client_type", login.platform);
                    item.put("online_status", 1);
                }
            }
            result.add(item);
        }
        return result;
    }
}
