// Part of the stand-in for the app's API server (see StandInServer): the Home tab's live screens
// (tab/home/type_region/live): the live home page (top lives, upcoming lives by page, replays),
// the replay list, one live's room details and status, reserving an upcoming live, kept per
// account, a host's page (whether they are live, their replays), a live's share poster and a host
// starting and ending a live.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LiveArea implements StandInServer.Area {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        // The replay tab reads the live home page's shape (HomeLiveData) from its own route.
        StandInServer.Handler index = call -> {
            JSONObject user = call.user();
            List<JSONObject> top = new ArrayList<>();
            List<JSONObject> notice = new ArrayList<>();
            for (Object o : call.store.list("lives")) {
                JSONObject live = (JSONObject) o;
                if (live.getBooleanValue("top")) top.add(card(call.store, live, user));
                else if (live.getIntValue("live_status") == 0) notice.add(card(call.store, live, user));
            }
            JSONObject data = new JSONObject(true);
            data.put("top_live", top);
            JSONObject noticePage = Store.page(notice, call.intParam("page", 1), PAGE_SIZE, "lists");
            noticePage.put("total", notice.size());
            data.put("notice_live", noticePage);
            data.put("replay_live", replays(call));
            return Reply.ok(data);
        };
        server.get("live/index", index);
        server.get("live/replay/list", index);
        server.get("live/detail", call -> {
            JSONObject live = call.store.first("lives", "live_id", call.param("live_id"));
            if (live == null) return Reply.fail(Reply.FAILED, "直播不存在");
            JSONObject data = card(call.store, live, call.user());
            data.put("live_status_name", live.get("status_name"));
            data.put("repley_url", live.get("replay_url"));
            JSONObject teacher = call.store.first("teachers", "teacher_id", live.get("master_id"));
            JSONObject master = new JSONObject(true);
            if (teacher != null) {
                master.put("master_id", teacher.get("teacher_id"));
                master.put("name", teacher.get("name"));
                master.put("title", teacher.get("title"));
                master.put("avatar", teacher.get("avatar"));
            }
            data.put("live_master", Collections.singletonList(master));
            // The room's picture and stream (a live one plays the stand-in video), its course
            // sheet (the host's free courses, then the paid ones) and chat group.
            data.put("detail_img_url", live.get("cover_img_url"));
            data.put("detail_img_width", 750);
            data.put("detail_img_height", 1000);
            data.put("poster_img_url", live.get("cover_img_url"));
            data.put("rtmp_play_url", live.getIntValue("live_status") == 1 ? call.store.object("course_media").get("video_url") : "");
            data.put("course_list", courseSheet(call, live));
            JSONObject group = new JSONObject(true);
            group.put("group_id", "live" + live.get("live_id"));
            group.put("mute_type", 0);
            data.put("group", group);
            return Reply.ok(data);
        });
        server.get("live/master/detail", call -> {
            JSONObject teacher = call.store.first("teachers", "teacher_id", call.param("master_id"));
            if (teacher == null) return Reply.fail(Reply.FAILED, "主播不存在");
            JSONObject data = new JSONObject(true);
            data.put("master_id", teacher.get("teacher_id"));
            for (String key : new String[]{"name", "title", "intro", "avatar"}) data.put(key, teacher.get(key));
            List<JSONObject> replays = new ArrayList<>();
            int isLive = 0;
            for (JSONObject live : call.store.where("lives", "master_id", teacher.get("teacher_id"))) {
                if (live.getIntValue("live_status") == 1) isLive = 1;
                if (live.getIntValue("live_status") == 2) replays.add(card(call.store, live, call.user()));
            }
            data.put("is_live", isLive);
            JSONObject page = Store.page(replays, call.intParam("page", 1), PAGE_SIZE, "list");
            page.put("total", replays.size());
            data.put("replay_live", page);
            return Reply.ok(data);
        });
        // The room's status (LivePlayerActivity reloads on a change), and a host starting and
        // ending one of their own lives (TheHostPlayerPresenter): the push address and the room's
        // chat group, then the figures of the ended live, whose replay time runs from the start.
        server.get("live/status", call -> {
            JSONObject live = call.store.first("lives", "live_id", call.param("live_id"));
            if (live == null) return Reply.fail(Reply.FAILED, "直播不存在");
            JSONObject data = new JSONObject(true);
            data.put("status", live.getIntValue("live_status"));
            return Reply.ok(data);
        });
        // The room's share poster (LivePlayerActivity's share button): the live's title, subhead,
        // cover and link.
        server.get("share/get/live", call -> {
            JSONObject live = call.store.first("lives", "live_id", call.param("live_id"));
            if (live == null) return Reply.fail(Reply.FAILED, "直播不存在");
            JSONObject data = new JSONObject(true);
            data.put("title", live.get("title"));
            data.put("desc", live.get("subhead"));
            data.put("img_url", live.get("cover_img_url"));
            data.put("link", "http://" + call.headers.getFirst("Host") + "/share/live/" + live.get("live_id"));
            return Reply.ok(data);
        });
        server.post("live/master/start", call -> {
            JSONObject live = hostsLive(call);
            if (live == null) return call.user() == null ? Reply.needLogin() : Reply.fail(Reply.FAILED, "不是你的直播");
            if (live.getIntValue("live_status") == 2) return Reply.fail(Reply.FAILED, "直播已结束");
            if (!live.containsKey("started_at")) live.put("started_at", Catalog.now());
            live.put("live_status", 1);
            live.put("status_name", "直播中");
            JSONObject group = new JSONObject(true);
            group.put("group_id", "live" + live.get("live_id"));
            group.put("im_sign", call.token());
            JSONObject data = new JSONObject(true);
            data.put("rtmp_url", "rtmp://" + call.headers.getFirst("Host") + "/live/" + live.get("live_id"));
            data.put("group", group);
            return Reply.ok(data);
        });
        server.post("live/master/end", call -> {
            JSONObject live = hostsLive(call);
            if (live == null) return call.user() == null ? Reply.needLogin() : Reply.fail(Reply.FAILED, "不是你的直播");
            if (live.getIntValue("live_status") != 1) return Reply.fail(Reply.FAILED, "直播未开始");
            live.put("live_status", 2);
            live.put("status_name", "回放");
            live.put("replay_time", Catalog.now() - live.getLongValue("started_at"));
            JSONObject data = new JSONObject(true);
            data.put("remark_num", live.getIntValue("remark_num"));
            data.put("wacth_num", live.getIntValue("watch_num"));
            return Reply.ok(data);
        });
        server.post("live/reservation", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject live = call.store.first("lives", "live_id", call.param("live_id"));
            if (live == null) return Reply.fail(Reply.FAILED, "直播不存在");
            boolean reserve = "1".equals(call.param("type"));
            JSONObject found = reservation(call.store, live, user);
            if (reserve && found == null) {
                JSONObject item = new JSONObject(true);
                item.put("uid", user.get("uid"));
                item.put("live_id", live.get("live_id"));
                call.store.add("live_reservations", item);
                live.put("reservation_num", live.getIntValue("reservation_num") + 1);
            } else if (!reserve && found != null) {
                call.store.list("live_reservations").remove(found);
                live.put("reservation_num", live.getIntValue("reservation_num") - 1);
            }
            return Reply.ok();
        });
    }

    /** The live of the live_id sent when the signed-in account is its host, or null. */
    private static JSONObject hostsLive(Call call) {
        JSONObject user = call.user();
        JSONObject live = call.store.first("lives", "live_id", call.param("live_id"));
        return user == null || live == null || !String.valueOf(live.get("master_id")).equals(String.valueOf(user.get("master_id"))) ? null : live;
    }

    private static JSONObject courseSheet(Call call, JSONObject live) {
        List<JSONObject> free = new ArrayList<>();
        List<JSONObject> paid = new ArrayList<>();
        for (JSONObject course : call.store.where("courses", "teacher_id", live.get("master_id"))) {
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"course_id", "course_type", "title", "tag_name", "study_total"}) item.put(key, course.get(key));
            item.put("cover_img", course.get("cover_url"));
            if (course.getIntValue("sale_price") == 0) {
                free.add(item);
            } else {
                for (String key : new String[]{"price", "sale_price", "vip_price"}) item.put(key, course.get(key));
                item.put("is_buy", Catalog.bought(call.store, call.user(), course.get("course_id")));
                paid.add(item);
            }
        }
        JSONObject sheet = new JSONObject(true);
        sheet.put("course", free);
        sheet.put("choice_course", paid);
        return sheet;
    }

    /** A live as the lists show it, with whether the signed-in account has reserved it. */
    private static JSONObject card(Store store, JSONObject live, JSONObject user) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"live_id", "title", "subhead", "cover_img_url", "live_time", "live_status",
                "status_name", "online_num", "watch_num", "reservation_num", "replay_url", "replay_time"}) {
            if (live.containsKey(key)) item.put(key, live.get(key));
        }
        item.put("is_reservation", user != null && reservation(store, live, user) != null ? 1 : 0);
        return item;
    }

    private static JSONObject reservation(Store store, JSONObject live, JSONObject user) {
        for (JSONObject r : store.where("live_reservations", "uid", user.get("uid"))) {
            if (String.valueOf(r.get("live_id")).equals(String.valueOf(live.get("live_id")))) return r;
        }
        return null;
    }

    /** The finished lives, by page: {"list": [...], "page", "max_page", "total", "lists": []}. */
    private static JSONObject replays(Call call) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : call.store.list("lives")) {
            JSONObject live = (JSONObject) o;
            if (live.getIntValue("live_status") == 2) list.add(card(call.store, live, call.user()));
        }
        JSONObject page = Store.page(list, call.intParam("page", 1), PAGE_SIZE, "list");
        page.put("total", list.size());
        page.put("lists", Collections.emptyList());
        return page;
    }
}
