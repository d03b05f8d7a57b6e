// Part of the stand-in for the app's API server (see StandInServer): the IM chat room server
// (ChatRoomConfig's chat room URL, set to <base>chatroom): the anonymous id of a user in the
// anonymous rooms, given on the first request and the same on every later one, and who is in
// each room (joining and quitting; a room is asked for by its id). The IM server (ImArea) delivers
// a room's messages to who is in it.
package standin.server;

import com.alibaba.fastjson.JSONObject;

final class ChatRoomArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.post("chatroom/anonymous/users/me", call -> {
            String uid = call.param("uid");
            if (uid.isEmpty()) return Reply.fail(401, "not logged in");
            JSONObject user = call.store.first("chatroom_anonymous_users", "uid", uid);
            if (user == null) {
                user = new JSONObject(true);
                user.put("uid", uid);
                user.put("anonymous_id", "anonymous_" + call.store.add("chatroom_anonymous_users", user));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("id", user.get("anonymous_id"));
            return reply;
        });
        server.get("chatroom/chatrooms/*", call -> {
            JSONObject reply = new JSONObject(true);
            reply.put("id", call.rest);
            reply.put("member_count", call.store.where("chatroom_members", "room", call.rest).size());
            return reply;
        });
        server.post("chatroom/chatrooms/*", call -> {
            String[] parts = call.rest.split("/");
            String uid = call.param("uid");
            if (parts.length != 2 || uid.isEmpty()) return Reply.fail(400, "room and uid are required");
            JSONObject member = call.store.first("chatroom_members", "key", parts[0] + "/" + uid);
            if ("join".equals(parts[1]) && member == null) {
                member = new JSONObject(true);
                member.put("key", parts[0] + "/" + uid);
                member.put("room", parts[0]);
                member.put("uid", Long.parseLong(uid));
                call.store.add("chatroom_members", member);
            } else if ("quit".equals(parts[1]) && member != null) {
                call.store.list("chatroom_members").remove(member);
            } else if (!"join".equals(parts[1]) && !"quit".equals(parts[1])) {
                return Reply.fail(404, "no such action");
            }
            JSONObject reply = new JSONObject(true);
            reply.put("id", parts[0]);
            reply.put("member_count", call.store.where("chatroom_members", "room", parts[0]).size());
            return reply;
        });
    }
}
