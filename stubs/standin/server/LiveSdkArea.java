// Part of the stand-in for the app's API server (see StandInServer): the live SDK's REST hosts
// (SmartLiveEnvironment.setServerUrl puts them under "im-broadcasts/v2/", login at
// "im-broadcasts/api/login"). A login hands out a broadcast token for the UC user whose MAC token
// signs the request (refused without one); the live list, replays, catalogues and banners come from data/live_*.json; subscriptions,
// follows, seats and the watch history are kept per user from what the client sends (a live broadcast
// streams its "stream_url" to a seat; the streams are HLS playlists, a replay segment's of its duration);
// a replay's comments come from data/live_replay_messages.json. Answers are the
// bare JSON the live beans read (no reply envelope); errors are HTTP statuses.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LiveSdkArea implements StandInServer.Area {
    private static final String API = "im-broadcasts/v2/";
    private static final Pattern MAC_ID = Pattern.compile("MAC id=\"([^\"]*)\"");
    /** A broadcast token lives a day. */
    private static final long TOKEN_LIFE = 24 * 60 * 60 * 1000L;

    @Override
    public void register(StandInServer server) {
        StandInServer.Handler login = call -> {
            Long ucUid = ucUid(call);
            if (ucUid == null) return status(401, "IMBROADCASTS/UNAUTHORIZED", "a signed-in UC user's MAC token is required");
            long expires = System.currentTimeMillis() + TOKEN_LIFE;
            String token = "live-" + UUID.randomUUID().toString().replace("-", "") + "-" + expires;
            call.store.object("live_tokens").put(token, ucUid);
            JSONObject reply = new JSONObject(true);
            reply.put("token", token);
            reply.put("server_time", System.currentTimeMillis());
            return reply;
        };
        server.post("im-broadcasts/api/login", login);
        server.post("im-chatroom/api/login", login);
        server.get(API + "api/server_time", call -> {
            JSONObject reply = new JSONObject(true);
            reply.put("server_time", System.currentTimeMillis());
            return reply;
        });

        // the live list (by catalogue) and one broadcast
        server.get(API + "api/broadcasts", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            List<JSONObject> found = new ArrayList<>();
            String catalog = call.param("catalog_id");
            for (Object o : call.store.list("live_broadcasts")) {
                JSONObject broadcast = (JSONObject) o;
                if (catalog.isEmpty() || catalog.equals(broadcast.getString("catalog_id"))) found.add(broadcast);
            }
            return page(call, found, "count");
        });
        server.get(API + "api/broadcasts/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            if (parts.length == 3 && parts[1].equals("followers") && parts[2].equals("nums")) {
                JSONObject reply = new JSONObject(true);
                reply.put("num", call.store.where("live_follows", "anchor_id", parts[0]).size());
                return reply;
            }
            if (parts.length == 2 && parts[1].equals("num")) {
                JSONObject reply = new JSONObject(true);
                reply.put("num", call.store.where("live_seats", "bid", parts[0]).size());
                return reply;
            }
            JSONObject broadcast = call.store.first("live_broadcasts", "bid", parts[0]);
            if (broadcast == null || parts.length > 1) return notFound(call);
            return broadcast;
        });

        // watching: a seat (its hid) in a broadcast, the stream of the seat (asked again while watching), leaving
        server.post(API + "api/broadcasts/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            JSONObject broadcast = call.store.first("live_broadcasts", "bid", parts[0]);
            if (broadcast == null) return status(404, "IMP/HAS_NO_BORADCAST", "no such broadcast: " + parts[0]);
            if (parts.length == 3 && parts[1].equals("actions") && parts[2].equals("seat")) {
                if (broadcast.getIntValue("login_type") == 1 && !call.param("password").equals(broadcast.getString("password"))) {
                    return status(403, "IMP/PASSWORD_ERROR", "wrong password");
                }
                JSONObject seat = new JSONObject(true);
                seat.put("hid", UUID.randomUUID().toString().replace("-", ""));
                seat.put("bid", parts[0]);
                seat.put("uid", uid);
                call.store.add("live_seats", seat);
                JSONObject reply = new JSONObject(true);
                reply.put("hid", seat.getString("hid"));
                return reply;
            }
            if (parts.length >= 3 && parts[1].equals("actions") && parts[2].equals("watch")) {
                if (parts.length == 3) watched(call, uid, 0, "bid", parts[0]);
                return stream(call, broadcast, parts.length > 3 ? parts[3] : call.param("hid"));
            }
            return notFound(call);
        });
        server.route("DELETE", API + "api/broadcasts/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            JSONObject broadcast = call.store.first("live_broadcasts", "bid", parts[0]);
            if (broadcast == null || parts.length < 4 || !parts[1].equals("actions")) return notFound(call);
            if (parts[2].equals("watch")) { // the watch ends (after the seat was left, as the page leaves)
                JSONObject reply = new JSONObject(true);
                reply.put("playurl", "");
                reply.put("hid", parts[3]);
                return reply;
            }
            JSONObject seat = call.store.first("live_seats", "hid", parts[3]);
            if (!parts[2].equals("seat") || seat == null) return notFound(call);
            call.store.list("live_seats").remove(seat);
            JSONObject reply = new JSONObject(true);
            reply.put("hid", parts[3]);
            return reply;
        });

        server.post(API + "replays/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            if (parts.length != 2 || !parts[1].equals("record") || call.store.first("live_replays", "replay_id", parts[0]) == null) {
                return notFound(call);
            }
            call.store.object("live_replay_records").put(uid + "/" + parts[0], call.intParam("watch_time", 0));
            JSONObject reply = new JSONObject(true);
            reply.put("replay_id", parts[0]);
            return reply;
        });

        // watching a replay: start (a watch id), keep up, end
        server.post(API + "api/replays/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            if (parts.length < 3 || !parts[1].equals("actions") || !parts[2].equals("watch")
                    || call.store.first("live_replays", "replay_id", parts[0]) == null) {
                return notFound(call);
            }
            if (parts.length == 3) watched(call, uid, 1, "replay_id", parts[0]);
            JSONObject reply = new JSONObject(true);
            reply.put("replay_id", parts[0]);
            reply.put("hid", parts.length > 3 ? parts[3] : UUID.randomUUID().toString().replace("-", ""));
            return reply;
        });
        server.route("DELETE", API + "api/replays/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            if (parts.length != 4 || !parts[2].equals("watch")) return notFound(call);
            JSONObject reply = new JSONObject(true);
            reply.put("hid", parts[3]);
            return reply;
        });

        // the streams (im-broadcasts/files/*.m3u8), as HLS playlists: a replay segment's is one of its
        // duration (seconds) that ends; a broadcast's stream is a live one, with no end
        server.get("im-broadcasts/files/*", call -> {
            String file = "im-broadcasts/files/" + call.rest;
            for (Object o : call.store.list("live_replays")) {
                for (Object segment : ((JSONObject) o).getJSONArray("segments")) {
                    if (String.valueOf(((JSONObject) segment).getString("url")).endsWith(file)) {
                        int duration = ((JSONObject) segment).getIntValue("duration");
                        return playlist("#EXT-X-TARGETDURATION:" + duration + "\n#EXTINF:" + duration + ".0,\n0.ts\n#EXT-X-ENDLIST\n");
                    }
                }
            }
            for (Object o : call.store.list("live_broadcasts")) {
                if (String.valueOf(((JSONObject) o).getString("stream_url")).endsWith(file)) {
                    return playlist("#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n0.ts\n");
                }
            }
            return notFound(call);
        });

        // a replay's comments (im-broadcasts/api): all, or those of a stretch of it (start_time..end_time, seconds)
        server.get("im-broadcasts/api/replays/*", call -> {
            if (uid(call) == null) return unauthorized();
            String[] parts = call.rest.split("/");
            if (parts.length != 3 || !parts[1].equals("user") || !parts[2].equals("messages")) return notFound(call);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject message : call.store.where("live_replay_messages", "replay_id", parts[0])) {
                int at = message.getIntValue("barrage_time");
                if (at >= call.intParam("start_time", 0) && at <= call.intParam("end_time", Integer.MAX_VALUE)) found.add(message);
            }
            if ("desc".equals(call.param("sort"))) Collections.reverse(found);
            return page(call, found, "count");
        });

        // subscriptions ("appoint"): one broadcast on or off, which of some are mine, cancel many, my list
        server.route("PATCH", API + "api/broadcasts/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            if (parts.length == 3 && parts[1].equals("actions") && parts[2].equals("archive")) return archive(call, uid, parts[0]);
            if (parts.length != 3 || !parts[2].equals("appoint") || call.store.first("live_broadcasts", "bid", parts[0]) == null) {
                return notFound(call);
            }
            // the client sends whether it is subscribed now; the answer is the state after the switch
            JSONObject mine = appointment(call, uid, parts[0]);
            boolean subscribe = !"true".equals(call.param("subscribe"));
            if (subscribe) {
                if (mine == null) {
                    mine = new JSONObject(true);
                    mine.put("uid", uid);
                    mine.put("bid", parts[0]);
                    call.store.add("live_appoints", mine);
                }
            } else if (mine != null) {
                call.store.list("live_appoints").remove(mine);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("status", subscribe);
            return reply;
        });
        server.route("PATCH", API + "api/appoint/my", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            JSONArray mine = new JSONArray();
            for (Object bid : ids(call, "broadcast_ids")) {
                if (appointment(call, uid, String.valueOf(bid)) != null) mine.add(String.valueOf(bid));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("items", mine);
            return reply;
        });
        server.route("PATCH", API + "api/broadcasts/appoint", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            for (Object bid : ids(call, "broadcast_ids")) {
                call.store.list("live_appoints").remove(appointment(call, uid, String.valueOf(bid)));
            }
            return new JSONObject(true);
        });
        server.get(API + "api/broadcasts/appoint", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject appoint : call.store.where("live_appoints", "uid", uid)) {
                found.add(call.store.first("live_broadcasts", "bid", appoint.get("bid")));
            }
            return page(call, found, "count");
        });

        // follows: follow (POST) or unfollow (PATCH) anchors, the anchors I follow, their broadcasts, my fans
        server.post(API + "api/broadcasts/anchors", call -> follow(call, true));
        server.route("PATCH", API + "api/broadcasts/anchors", call -> follow(call, false));
        server.get(API + "api/broadcasts/anchors", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject follow : call.store.where("live_follows", "uid", uid)) {
                found.add(anchor(call, follow.getString("anchor_id")));
            }
            return page(call, found, "count");
        });
        server.get(API + "api/followers", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject follow : call.store.where("live_follows", "anchor_id", uid)) {
                found.add(anchor(call, follow.getString("uid")));
                found.get(found.size() - 1).put("follow_mutual", following(call, uid, follow.getString("uid")));
            }
            return page(call, found, "count");
        });
        server.get(API + "api/broadcasts/follows", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            List<JSONObject> found = new ArrayList<>();
            for (Object o : call.store.list("live_broadcasts")) {
                JSONObject broadcast = (JSONObject) o;
                if (following(call, uid, broadcast.getString("owner_id"))) found.add(broadcast);
            }
            return page(call, found, "count");
        });
        server.route("PATCH", API + "api/follow/actions/batch_query", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            JSONArray items = new JSONArray();
            for (Object user : ids(call, "user_id")) {
                JSONObject item = new JSONObject(true);
                item.put("user_id", Long.parseLong(String.valueOf(user)));
                // 0 none, 1 I follow them, 2 they follow me, 3 both (as FollowsBatchOperationDao reads it)
                item.put("follow_status", (following(call, uid, String.valueOf(user)) ? 1 : 0)
                        + (following(call, Long.parseLong(String.valueOf(user)), String.valueOf(uid)) ? 2 : 0));
                item.put("follow_num", call.store.where("live_follows", "anchor_id", user).size());
                item.put("anchor_num", call.store.where("live_follows", "uid", user).size());
                items.add(item);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("count", items.size());
            reply.put("items", items);
            return reply;
        });

        // replays, one replay and its segments; catalogues
        server.get(API + "replays", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            List<JSONObject> found = new ArrayList<>();
            String catalog = call.param("catalog_id");
            for (Object o : call.store.list("live_replays")) {
                JSONObject replay = (JSONObject) o;
                if (catalog.isEmpty() || catalog.equals(replay.getString("catalog_id"))) found.add(replay(replay));
            }
            return page(call, found, "total");
        });
        server.get(API + "replays/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            JSONObject replay = call.store.first("live_replays", "replay_id", parts[0]);
            if (replay == null) return notFound(call);
            if (parts.length == 2 && parts[1].equals("materials")) {
                return page(call, replay.getJSONArray("segments").toJavaList(JSONObject.class), "total");
            }
            if (parts.length == 2 && parts[1].equals("record")) { // where the user last stopped watching it
                JSONObject record = new JSONObject(true);
                record.put("replay_id", parts[0]);
                record.put("user_id", String.valueOf(uid));
                record.put("watch_time", call.store.object("live_replay_records").getIntValue(uid + "/" + parts[0]));
                return record;
            }
            return parts.length == 1 ? replay(replay) : notFound(call);
        });
        server.get(API + "api/catalogs", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            return page(call, call.store.list("live_catalogs").toJavaList(JSONObject.class), "count");
        });
        server.get(API + "api/banners", call -> uid(call) == null ? unauthorized()
                : page(call, call.store.list("live_banners").toJavaList(JSONObject.class), "count"));

        // The user centre's watch history (type 0 live, 1 replay; live_watches {uid, type, bid|replay_id, time},
        // time as the server writes times), a user's works (his broadcasts and their replays), my broadcasts, present
        // or archived
        server.get(API + "api/watch/history", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject watch : call.store.where("live_watches", "uid", uid)) {
                int type = watch.getIntValue("type");
                if (type != call.intParam("type", 0)) continue;
                JSONObject watched = type == 0 ? call.store.first("live_broadcasts", "bid", watch.get("bid"))
                        : call.store.first("live_replays", "replay_id", watch.get("replay_id"));
                if (watched == null) continue;
                JSONObject item = type == 0 ? watched.clone() : replay(watched);
                item.put("watch_time", watch.getString("time"));
                found.add(0, item);
            }
            return page(call, found, "count");
        });
        server.route("DELETE", API + "api/watch/history/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            for (JSONObject watch : call.store.where("live_watches", "uid", uid)) {
                if (call.rest.equals("actions/clear") ? watch.getIntValue("type") == call.intParam("type", 0)
                        : call.rest.equals(watch.getString(watch.getIntValue("type") == 0 ? "bid" : "replay_id"))) {
                    call.store.list("live_watches").remove(watch);
                }
            }
            return call.rest.equals("actions/clear") ? new JSONObject(true) : new JSONObject(true).fluentPut("id", call.rest);
        });
        server.get(API + "api/common_querys/*", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            String[] parts = call.rest.split("/");
            if (parts.length != 2 || !parts[1].equals("list")) return notFound(call);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject broadcast : call.store.where("live_broadcasts", "owner_id", parts[0])) {
                found.add(work(1, broadcast));
                for (JSONObject replay : call.store.where("live_replays", "source_id", broadcast.get("bid"))) {
                    found.add(work(2, replay(replay)));
                }
            }
            return page(call, found, "count");
        });
        server.get(API + "api/broadcasts/my", call -> {
            Long uid = uid(call);
            if (uid == null) return unauthorized();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject broadcast : call.store.where("live_broadcasts", "owner_id", String.valueOf(uid))) {
                if (broadcast.getBooleanValue("archived") == Boolean.parseBoolean(call.param("archive"))) found.add(broadcast);
            }
            return page(call, found, "count");
        });
    }

    /** The UC user whose MAC token (the account server's session) signs the request, or null without a signed-in user. */
    static Long ucUid(Call call) {
        Matcher id = MAC_ID.matcher(String.valueOf(call.headers.getFirst("Authorization")));
        JSONObject session = id.find() ? call.store.object("uc_sessions").getJSONObject(id.group(1)) : null;
        return session == null || session.getLongValue("uid") == 0 ? null : session.getLongValue("uid");
    }

    /** The user of the request's broadcast token, or null without a valid one. */
    static Long uid(Call call) {
        String token = call.headers.getFirst("imbroadcaststoken");
        Object uid = token == null ? null : call.store.object("live_tokens").get(token);
        return uid == null ? null : Long.valueOf(String.valueOf(uid));
    }

    static StandInServer.Status unauthorized() {
        return status(401, "IMBROADCASTS/UNAUTHORIZED", "a broadcast token is required");
    }

    private static StandInServer.Raw playlist(String lines) {
        return new StandInServer.Raw("application/vnd.apple.mpegurl", ("#EXTM3U\n" + lines).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static StandInServer.Status notFound(Call call) {
        return status(404, "IMBROADCASTS/NOT_FOUND", "no such resource: " + call.path);
    }

    static StandInServer.Status status(int code, String errorCode, String message) {
        JSONObject body = new JSONObject(true);
        body.put("code", errorCode);
        body.put("message", message);
        return new StandInServer.Status(code, body);
    }

    /** The page $offset/$limit of the items, counted under countKey as the live lists are. */
    private static JSONObject page(Call call, List<JSONObject> items, String countKey) {
        int offset = Math.max(0, call.intParam("$offset", 0));
        int limit = Math.max(0, call.intParam("$limit", 20));
        JSONObject reply = new JSONObject(true);
        reply.put(countKey, items.size());
        reply.put("items", new ArrayList<>(items.subList(Math.min(offset, items.size()), (int) Math.min(items.size(), (long) offset + limit))));
        return reply;
    }

    /** The play parameters of a seat: the broadcast's stream while it is live, none before or after. */
    private static Object stream(Call call, JSONObject broadcast, String hid) {
        if (call.store.first("live_seats", "hid", hid) == null) return status(403, "IMP/HAS_NO_ROLE", "no seat " + hid);
        JSONObject reply = new JSONObject(true);
        reply.put("playurl", broadcast.getIntValue("broadcast_status") == 1 ? broadcast.getString("stream_url") : "");
        reply.put("hid", hid);
        return reply;
    }

    /** Records that the user watches a broadcast (type 0, bid) or a replay (type 1, replay_id) now, in the watch history. */
    private static void watched(Call call, long uid, int type, String key, String id) {
        for (JSONObject watch : call.store.where("live_watches", "uid", uid)) {
            if (watch.getIntValue("type") == type && id.equals(watch.getString(key))) call.store.list("live_watches").remove(watch);
        }
        JSONObject watch = new JSONObject(true);
        watch.put("uid", uid);
        watch.put("type", type);
        watch.put(key, id);
        watch.put("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
        call.store.add("live_watches", watch);
    }

    /** A list the client sent in the JSON body (flattened to its JSON text by the server). */
    private static JSONArray ids(Call call, String name) {
        String value = call.param(name);
        return value.isEmpty() ? new JSONArray() : JSON.parseArray(value);
    }

    private static JSONObject appointment(Call call, long uid, String bid) {
        for (JSONObject appoint : call.store.where("live_appoints", "uid", uid)) {
            if (bid.equals(appoint.getString("bid"))) return appoint;
        }
        return null;
    }

    private static boolean following(Call call, long uid, String anchor) {
        for (JSONObject follow : call.store.where("live_follows", "uid", uid)) {
            if (anchor.equals(follow.getString("anchor_id"))) return true;
        }
        return false;
    }

    private static Object follow(Call call, boolean on) {
        Long uid = uid(call);
        if (uid == null) return unauthorized();
        JSONArray anchors = ids(call, "anchor_id");
        for (Object o : anchors) {
            String anchor = String.valueOf(o);
            boolean now = following(call, uid, anchor);
            if (on && !now) {
                JSONObject follow = new JSONObject(true);
                follow.put("uid", uid);
                follow.put("anchor_id", anchor);
                call.store.add("live_follows", follow);
            } else if (!on && now) {
                for (JSONObject follow : call.store.where("live_follows", "uid", uid)) {
                    if (anchor.equals(follow.getString("anchor_id"))) call.store.list("live_follows").remove(follow);
                }
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("anchor_id", anchors);
        return reply;
    }

    /** An anchor as the follow lists show one: its numbers and its latest broadcast. */
    private static JSONObject anchor(Call call, String userId) {
        JSONObject anchor = new JSONObject(true);
        anchor.put("user_id", Long.parseLong(userId));
        anchor.put("anchor_num", call.store.where("live_follows", "uid", userId).size());
        anchor.put("follow_num", call.store.where("live_follows", "anchor_id", userId).size());
        JSONObject broadcast = call.store.first("live_broadcasts", "owner_id", userId);
        anchor.put("bid", broadcast == null ? "" : broadcast.getString("bid"));
        anchor.put("name", broadcast == null ? "" : broadcast.getString("name"));
        return anchor;
    }

    /** Archives one of my broadcasts (MyLiveZone). */
    private static Object archive(Call call, long uid, String bid) {
        JSONObject broadcast = call.store.first("live_broadcasts", "bid", bid);
        if (broadcast == null || !String.valueOf(uid).equals(broadcast.getString("owner_id"))) return notFound(call);
        broadcast.put("archived", true);
        JSONObject reply = new JSONObject(true);
        reply.put("bid", bid);
        return reply;
    }

    /** A broadcast (1) or replay (2) as a user's works list shows it. */
    private static JSONObject work(int type, JSONObject content) {
        JSONObject work = new JSONObject(true);
        work.put("business_type", type);
        work.put("content", content);
        return work;
    }

    /** A replay without the segments (they are read from replays/{id}/materials), its display fields also under "mask" as ReplayEntity reads them. */
    private static JSONObject replay(JSONObject replay) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(replay);
        copy.remove("segments");
        JSONObject mask = new JSONObject(true);
        for (String key : new String[]{"banner_url", "name", "presenter", "duration", "rec_time"}) mask.put(key, replay.get(key));
        copy.put("mask", mask);
        return copy;
    }
}
