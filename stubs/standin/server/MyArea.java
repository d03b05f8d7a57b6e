// Part of the stand-in for the app's API server (see StandInServer): what the My tab loads
// (MyPresenterImpl): the signed-in user's profile and unread message counts.
package standin.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Serves two GET routes needing a signed-in account: unread notices counted per kind, as strings,
 * plus a total; and the profile, copied user fields plus birth in seconds, Catalog.defaultBaby's
 * avatar, coupon count and an unread flag.
 */
final class MyArea implements StandInServer.Area {
    private static final String[] MESSAGE_TYPES = {"chat", "course", "feed_back", "notify", "team", "reward"};

    @Override
    public void register(StandInServer server) {
        server.get("user/center/personal_info", this::profile);
        server.get("message/unread/num", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject counts = new JSONObject(true);
            int total = 0;
            for (String type : MESSAGE_TYPES) {
                int unread = 0;
                for (JSONObject notice : call.store.where("notices", "uid", user.get("uid"))) {
                    if (type.equals(notice.getString("type")) && !notice.getBooleanValue("read")) unread++;
                }
                counts.put(type, String.valueOf(unread));
                total += unread;
            }
            counts.put("total_num", String.valueOf(total));
            return Reply.ok(counts);
        });
    }

    private Object profile(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"uid", "name", "gender", "birth", "avatar", "head_thumb", "integral", "remain_sum",
                "received_gift_status", "recommend_status", "master_id", "bind_status", "distributor_info"}) {
            info.put(key, user.get(key));
        }
        info.put("birth", MyScreensArea.birthSeconds(user.get("birth")));
        info.put("id", String.valueOf(user.get("uid")));
        JSONObject baby = Catalog.defaultBaby(call.store, user);
        info.put("baby_avatar", baby == null ? "" : baby.get("avatar"));
        info.put("vip", Catalog.vip(user));
        info.put("coupon_sum", call.store.where("coupons", "uid", user.get("uid")).size());
        boolean unread = false;
        for (JSONObject notice : call.store.where("notices", "uid", user.get("uid"))) unread |= !notice.getBooleanValue("read");
        info.put("is_unread", unread);
        return Reply.ok(info);
    }
}
