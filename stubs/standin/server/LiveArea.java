// Part of the stand-in for the app's API server (see StandInServer): the Home tab's live screens
// (tab/home/type_region/live): the live home page (top lives, upcoming lives by page, replays),
// the replay list, one live's room details and reserving an upcoming live, kept per account.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LiveArea implements StandInServer.Area {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        server.get("live/index", call -> {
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
        });
        server.get("live/replay/list", call -> Reply.ok(replays(call)));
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

    /** The finished lives, by page: {"list": [...], "page", "max_page", "total"}. */
    private static JSONObject replays(Call call) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : call.store.list("lives")) {
            JSONObject live = (JSONObject) o;
            if (live.getIntValue("live_status") == 2) list.add(card(call.store, live, call.user()));
        }
        JSONObject page = Store.page(list, call.intParam("page", 1), PAGE_SIZE, "list");
        page.put("total", list.size());
        return page;
    }
}
