// Part of the stand-in for the app's API server (see StandInServer): the My tab's own screens
// (issue 6): the user's babies (PersonBabyPresenter, BabyModel), kept in the babies list, the
// message lists of the notification screen (the notices list), signing out (SettingActivity), the
// profile edits (PersonalInfoActivity) and the host's lives (PersonTheHostActivity, host_lives).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class P6Area implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.get("user/baby/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONArray list = new JSONArray();
            for (JSONObject baby : call.store.where("babies", "uid", user.get("uid"))) list.add(babyInfo(baby));
            return Reply.ok(list);
        });
        server.post("user/baby/add", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            if (call.param("name").isEmpty()) return Reply.fail(Reply.FAILED, "请输入宝宝昵称");
            JSONObject baby = new JSONObject(true);
            baby.put("uid", user.get("uid"));
            baby.put("name", call.param("name"));
            baby.put("gender", call.param("gender"));
            baby.put("birth", call.param("birth"));
            baby.put("avatar", call.param("avatar"));
            // The first baby of an account becomes its default one.
            baby.put("is_default", call.store.where("babies", "uid", user.get("uid")).isEmpty() ? 1 : 2);
            call.store.add("babies", baby);
            return Reply.ok();
        });
        // PersonalInfoActivity: the user's own name, gender and birth, or one baby's (by id).
        server.post("user/center/update_info", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            for (String key : new String[]{"name", "gender", "birth"}) if (!call.param(key).isEmpty()) user.put(key, call.param(key));
            return Reply.ok();
        });
        server.post("user/baby/edit", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject baby = own(call, user);
            if (baby == null) return Reply.fail(Reply.FAILED, "宝宝不存在");
            for (String key : new String[]{"name", "gender", "birth"}) if (!call.param(key).isEmpty()) baby.put(key, call.param(key));
            return Reply.ok();
        });
        server.post("user/baby/set_default", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject chosen = own(call, user);
            if (chosen == null) return Reply.fail(Reply.FAILED, "宝宝不存在");
            for (JSONObject baby : call.store.where("babies", "uid", user.get("uid"))) baby.put("is_default", baby == chosen ? 1 : 2);
            return Reply.ok();
        });
        server.post("user/baby/del", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject baby = own(call, user);
            if (baby == null) return Reply.fail(Reply.FAILED, "宝宝不存在");
            call.store.list("babies").remove(baby);
            return Reply.ok();
        });
        server.get("auth/logout", call -> {
            if (call.user() == null) return Reply.needLogin();
            call.store.dropToken(call.token());
            return Reply.ok();
        });
        // NotificationMessageActivity: one kind's notices (type as for message/getMessage) and marking them read.
        server.get("notify/list", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            String type = TYPES[Math.max(0, Math.min(TYPES.length - 1, call.intParam("type", 1) - 1))];
            JSONArray list = new JSONArray();
            for (JSONObject notice : call.store.where("notices", "uid", user.get("uid"))) {
                if (!type.equals(notice.getString("type"))) continue;
                JSONObject item = new JSONObject(true);
                item.putAll(notice);
                item.put("is_read", notice.getBooleanValue("read"));
                list.add(item);
            }
            return Reply.ok(list);
        });
        server.post("notify/read", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            for (String id : call.param("notify_id").split(",")) {
                JSONObject notice = call.store.first("notices", "id", id.trim());
                if (notice != null && String.valueOf(user.get("uid")).equals(String.valueOf(notice.get("uid")))) notice.put("read", true);
            }
            return Reply.ok();
        });
        // PersonTheHostActivity: the host's coming lives, totals and past lives (host_lives), and booking a reminder.
        server.get("live/master/index", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONArray coming = new JSONArray();
            JSONArray past = new JSONArray();
            int time = 0, watch = 0, remarks = 0;
            for (JSONObject live : call.store.where("host_lives", "master_uid", user.get("uid"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(live);
                item.remove("reserved_by");
                item.put("live_id", live.get("id"));
                JSONArray reservedBy = live.getJSONArray("reserved_by");
                item.put("reservation_num", reservedBy.size());
                item.put("is_reservation", reservedBy.contains(user.get("uid")) ? 1 : 0);
                if (live.getIntValue("live_status") == 3) {
                    past.add(item);
                    time += live.getIntValue("time");
                    watch += live.getIntValue("watch_num");
                    remarks += live.getIntValue("remark_num");
                } else {
                    coming.add(item);
                }
            }
            JSONObject totals = new JSONObject(true);
            totals.put("live_num", past.size());
            totals.put("live_time", time);
            totals.put("watch_num", watch);
            totals.put("remark_num", remarks);
            JSONObject data = new JSONObject(true);
            data.put("live", coming);
            data.put("live_data", totals);
            data.put("live_history", past);
            return Reply.ok(data);
        });
        server.post("live/reservation", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject live = call.store.first("host_lives", "id", call.param("live_id"));
            if (live == null) return Reply.fail(Reply.FAILED, "直播不存在");
            JSONArray reservedBy = live.getJSONArray("reserved_by");
            reservedBy.remove(user.get("uid"));
            if ("1".equals(call.param("type"))) reservedBy.add(user.get("uid"));
            return Reply.ok();
        });
        server.get("message/getMessage", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            List<JSONObject> items = new ArrayList<>();
            int kind = Math.max(0, Math.min(TYPES.length - 1, call.intParam("type", 1) - 1));
            String type = TYPES[kind];
            for (JSONObject notice : call.store.where("notices", "uid", user.get("uid"))) {
                if (!type.equals(notice.getString("type"))) continue;
                JSONObject item = new JSONObject(true);
                item.putAll(notice);
                item.put("is_read", notice.getBooleanValue("read") ? 1 : 0);
                items.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put(KEYS[kind], Store.page(items, call.intParam("page", 1), 10, "lists"));
            return Reply.ok(data);
        });
    }

    /** The notice kinds in the order of the "type" parameter: 1 notify, 2 course, 3 reward, 4 feed_back, 5 team, 6 chat. */
    private static final String[] TYPES = {"notify", "course", "reward", "feed_back", "team", "chat"};
    /** The key each kind's page goes under, as the app's result classes read it (rewards under "team"). */
    private static final String[] KEYS = {"notify", "course", "team", "feed_back", "team", "chat"};

    private static JSONObject own(Call call, JSONObject user) {
        JSONObject baby = call.store.first("babies", "id", call.param("id"));
        return baby != null && String.valueOf(user.get("uid")).equals(String.valueOf(baby.get("uid"))) ? baby : null;
    }

    /** A baby as InfoBean reads it: birth in epoch seconds (stored dates "yyyy-MM-dd" are converted). */
    private static JSONObject babyInfo(JSONObject baby) {
        JSONObject info = new JSONObject(true);
        info.put("id", String.valueOf(baby.get("id")));
        info.put("uid", baby.get("uid"));
        info.put("name", baby.get("name"));
        info.put("gender", baby.get("gender"));
        info.put("avatar", baby.get("avatar"));
        info.put("is_default", baby.get("is_default"));
        String birth = String.valueOf(baby.get("birth"));
        if (birth.contains("-")) {
            try {
                birth = String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birth).getTime() / 1000);
            } catch (ParseException e) {
                birth = "0";
            }
        }
        info.put("birth", birth);
        return info;
    }
}
