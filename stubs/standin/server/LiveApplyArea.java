// Part of the stand-in for the app's API server (see StandInServer): the live SDK's applications
// (im-broadcasts/v2/api/forms: my applications, one form, submit, cancel, audit), the org's live
// config, the anchor types (products) and the upload token for a form's pictures. A form is kept
// from what the client submits, under the user of the broadcast token (the live login);
// cancelling or auditing changes its status as the client's ApplyForm reads it (0 waiting,
// 1 passed, 2 refused, 3 abandoned). Answers are the bare JSON the live beans read.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.LiveSdkArea.notFound;
import static standin.server.LiveSdkArea.status;
import static standin.server.LiveSdkArea.uid;
import static standin.server.LiveSdkArea.unauthorized;

/**
 * Every handler first asks LiveSdkArea.uid for the broadcast user and answers unauthorized when
 * there is none. Forms go into the store's live_forms collection with the store's id as their aid.
 * A PATCH on forms/{aid}/actions/cancel or forms/{aid}/actions/audit changes only a form whose
 * status is still 0.
 */
final class LiveApplyArea implements StandInServer.Area {
    private static final String API = "im-broadcasts/v2/";
    private static final String[] FORM_TEXT = {"name", "summary", "begin_time", "owner_id", "object_id",
            "remind_type", "remind_time"};
    private static final String[] FORM_INT = {"duration", "slot_time", "watch_limit", "scope_type", "anchor_type"};
    private static final String[] FORM_LIST = {"image", "node_id", "remind_users"};

    @Override
    public void register(StandInServer server) {
        server.get(API + "api/forms/my", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject form : call.store.where("live_forms", "proposer_id", uid)) mine.add(form);
            int offset = Math.max(0, call.intParam("$offset", 0));
            int limit = Math.max(0, call.intParam("$limit", 20));
            JSONObject reply = new JSONObject(true);
            reply.put("count", mine.size());
            reply.put("items", new ArrayList<>(mine.subList(Math.min(offset, mine.size()),
                    (int) Math.min(mine.size(), (long) offset + limit))));
            return reply;
        });
        server.post(API + "api/forms", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            if (call.param("name").trim().isEmpty()) return status(400, "IMBROADCASTS/INVALID_ARGUMENT", "name is required");
            JSONObject form = new JSONObject(true);
            for (String key : FORM_TEXT) form.put(key, call.param(key));
            for (String key : FORM_INT) form.put(key, call.intParam(key, 0));
            for (String key : FORM_LIST) form.put(key, list(call, key));
            form.put("proposer_id", String.valueOf(uid));
            form.put("status", 0);
            form.put("create_time", call.param("begin_time"));
            int id = call.store.add("live_forms", form);
            form.put("aid", id);
            JSONObject reply = new JSONObject(true);
            reply.put("aid", String.valueOf(id));
            return reply;
        });
        server.get(API + "api/forms/*", call -> {
            if (uid(call) == null) return unauthorized();
            JSONObject form = call.store.first("live_forms", "aid", call.rest);
            return form == null ? notFound(call) : form;
        });
        server.route("PATCH", API + "api/forms/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            JSONObject form = parts.length == 3 && parts[1].equals("actions") ? call.store.first("live_forms", "aid", parts[0]) : null;
            if (form == null) return notFound(call);
            if (form.getIntValue("status") != 0) return status(409, "IMBROADCASTS/FORM_CLOSED", "the form is no longer waiting");
            if (parts[2].equals("cancel")) {
                if (!String.valueOf(uid).equals(form.getString("proposer_id"))) return status(403, "IMBROADCASTS/FORBIDDEN", "not your form");
                form.put("status", 3);
            } else if (parts[2].equals("audit")) {
                int passed = call.intParam("status", -1);
                if (passed != 1 && passed != 2) return status(400, "IMBROADCASTS/INVALID_ARGUMENT", "status is 1 or 2");
                JSONObject review = new JSONObject(true);
                review.put("audit_id", String.valueOf(uid));
                review.put("summary", call.param("summary"));
                form.put("review", review);
                form.put("status", passed);
            } else {
                return notFound(call);
            }
            // no body: the cancel and audit DAOs read their answer into the abstract MarsNetEntity
            return new StandInServer.Raw("application/json; charset=utf-8", new byte[0]);
        });
        server.get(API + "api/configs/*", call -> {
            if (uid(call) == null) return unauthorized();
            JSONObject config = new JSONObject(true);
            config.put("object_id", call.rest);
            config.put("live_limit", -1);
            config.put("live_slot_times", new JSONArray());
            config.put("live_model", new JSONArray());
            config.put("rewards", new JSONArray());
            config.put("product_type", 1);
            config.put("form_audit", 0);
            config.put("form_auditors", new JSONArray());
            config.put("chatroom_status", 1);
            JSONObject chatroom = new JSONObject(true);
            chatroom.put("sync_replay_history_message", call.store.object("live_org_chatroom").getIntValue("sync_replay_history_message"));
            chatroom.put("view_history_message", call.store.object("live_org_chatroom").getIntValue("view_history_message"));
            config.put("chatroom", chatroom);
            config.put("live_watch_limit", 0);
            config.put("debug_watch_limit", 0);
            config.put("show_num", 1);
            config.put("msg_frequency", -1);
            return config;
        });
        // an upload token for the content service (pictures of a form)
        server.post(API + "api/files/actions/auth_upload", call -> {
            if (uid(call) == null) return unauthorized();
            JSONObject reply = new JSONObject(true);
            reply.put("token", "upload-" + System.nanoTime());
            reply.put("policy", "");
            reply.put("path", "/broadcast/");
            reply.put("date_time", String.valueOf(System.currentTimeMillis()));
            reply.put("expire_at", String.valueOf(System.currentTimeMillis() + 3600_000L));
            reply.put("error_info", "");
            return reply;
        });
        server.get(API + "api/broadcasts/product", call -> {
            if (uid(call) == null) return unauthorized();
            return call.store.list("live_products");
        });
    }

    /** A list the client sent in the JSON body (flattened to its JSON text by the server). */
    private static JSONArray list(Call call, String name) {
        String value = call.param(name);
        return value.isEmpty() ? new JSONArray() : JSON.parseArray(value);
    }
}
