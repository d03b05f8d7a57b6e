// Part of the stand-in for the app's API server (see StandInServer): what the IM SDK asks the IM
// server over REST (GlobalHttpConfig's "IMBaseUrl"): no-disturb settings (a conversation's state is
// kept with the server time; a query gives the states changed since a time, a page at a time), the
// content-service sessions and tokens of conversation files, the entity group of a conversation
// (made on its first request), the conversations it keeps (data/im_conversations.json) and the
// strings and templates of multi-language messages (data/im_languages.json).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each handler is registered on the server by path pattern, takes what follows the pattern's *
 * from call.rest, and builds its answer as an insertion-ordered fastjson object from request
 * parameters and the store's collections.
 */
final class ImSdkArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.post("no_disturbs/*", call -> {
            String conversationId = call.rest;
            if (conversationId.isEmpty()) return Reply.fail(400, "conversation id is required");
            JSONObject entry = call.store.first("no_disturbs", "conversationId", conversationId);
            if (entry == null) {
                entry = new JSONObject(true);
                entry.put("conversationId", conversationId);
                call.store.add("no_disturbs", entry);
            }
            entry.put("status", call.intParam("status", 0) == 1 ? 1 : 0);
            entry.put("time", System.currentTimeMillis());
            JSONObject reply = new JSONObject(true);
            reply.put("entry", entry(entry));
            reply.put("time", entry.get("time"));
            reply.put("extra", "");
            return reply;
        });
        server.get("no_disturbs", call -> {
            long since = Long.parseLong(call.param("time").isEmpty() ? "0" : call.param("time"));
            List<JSONObject> changed = new ArrayList<>();
            JSONArray all = call.store.list("no_disturbs");
            for (int i = 0; i < all.size(); i++) {
                if (all.getJSONObject(i).getLongValue("time") > since) changed.add(all.getJSONObject(i));
            }
            changed.sort((a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
            int offset = call.intParam("$offset", 0);
            int limit = call.intParam("$limit", 200);
            JSONArray entries = new JSONArray();
            for (int i = offset; i < changed.size() && i < offset + limit; i++) entries.add(entry(changed.get(i)));
            JSONObject reply = new JSONObject(true);
            reply.put("entries", entries);
            reply.put("time", System.currentTimeMillis());
            return reply;
        });
        registerFiles(server);
    }

    private static void registerFiles(StandInServer server) {
        server.get("file_sessions/*", call -> {
            if (!call.rest.startsWith("conversations/") && !call.rest.startsWith("psp/")) {
                return Reply.fail(404, "no such session owner");
            }
            JSONObject session = new JSONObject(true);
            session.put("owner", call.rest);
            session.put("session", UUID.randomUUID().toString());
            session.put("path", "/im/" + call.rest);
            call.store.add("im_file_sessions", session);
            JSONObject reply = new JSONObject(true);
            reply.put("session", session.get("session"));
            reply.put("path", session.get("path"));
            return reply;
        });
        server.post("file_tokens", call -> {
            if (call.param("conversation_id").isEmpty() || call.param("dentry_id").isEmpty()) {
                return Reply.fail(400, "conversation_id and dentry_id are required");
            }
            long now = System.currentTimeMillis();
            JSONObject token = new JSONObject(true);
            token.put("token", UUID.randomUUID().toString());
            token.put("policy", call.param("dentry_id"));
            token.put("dateTime", String.valueOf(now));
            token.put("expireAt", String.valueOf(now + 3600_000L));
            return token;
        });
        server.get("entity_groups/*", call -> {
            JSONObject group = call.store.first("im_entity_groups", "conversationId", call.rest);
            if (group == null) {
                group = new JSONObject(true);
                group.put("conversationId", call.rest);
                group.put("entityGroupId", String.valueOf(call.store.add("im_entity_groups", group)));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("conversationId", group.get("conversationId"));
            reply.put("entityGroupId", group.get("entityGroupId"));
            return reply;
        });
        server.get("languages/strings", call -> {
            JSONObject reply = new JSONObject(true);
            reply.put("strings", matching(call.store.object("im_languages").getJSONArray("strings"), "id", call.param("ids")));
            return reply;
        });
        server.get("languages/templates", call -> {
            JSONObject reply = new JSONObject(true);
            reply.put("templates", matching(call.store.object("im_languages").getJSONArray("templates"), "ref", call.param("refs")));
            return reply;
        });
        server.get("conversations/*", call -> {
            JSONObject conversation = call.store.first("im_conversations", "conversationId", call.rest);
            return conversation == null ? Reply.fail(404, "no such conversation") : conversation;
        });
    }

    /** The entries (in every language) whose key is one of the comma-separated values. */
    private static JSONArray matching(JSONArray all, String key, String values) {
        List<String> wanted = java.util.Arrays.asList(values.split(","));
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            if (wanted.contains(all.getJSONObject(i).getString(key))) found.add(all.getJSONObject(i));
        }
        return found;
    }

    private static JSONObject entry(JSONObject stored) {
        JSONObject entry = new JSONObject(true);
        entry.put("conversationId", stored.get("conversationId"));
        entry.put("status", stored.get("status"));
        return entry;
    }
}
