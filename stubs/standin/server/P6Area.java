// Part of the stand-in for the app's API server (see StandInServer): the My tab's own screens
// (issue 6): the user's babies (PersonBabyPresenter, BabyModel), kept in the babies list, and the
// message lists of the notification screen (the notices list).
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
