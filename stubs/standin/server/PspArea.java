// Part of the stand-in for the app's API server (see StandInServer): the IM server's official
// account (psp) service (GlobalHttpConfig's "IMBaseUrl" + psp/): the accounts of
// data/psp_accounts.json, each one's menu and followers, searches and recommendations, and the
// user's subscriptions (kept as they are made).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class PspArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.get("psp/accounts/*", call -> {
            String[] parts = call.rest.split("/");
            JSONObject account = call.store.first("psp_accounts", "oa_id", parts[0]);
            if (account == null) return Reply.fail(404, "no such official account");
            if (parts.length == 1) return detail(account);
            JSONObject reply = new JSONObject(true);
            switch (parts[1]) {
                case "menu":
                    reply.put("items", account.getJSONArray("menu"));
                    return reply;
                case "follow":
                    JSONObject subscription = call.store.first("psp_subscriptions", "oa_id", parts[0]);
                    reply.put("follow_time", subscription == null ? 0 : subscription.getLongValue("time"));
                    reply.put("follower_count", call.store.where("psp_subscriptions", "oa_id", parts[0]).size());
                    return reply;
                case "group_messages":
                    reply.put("oa_id", account.get("oa_id"));
                    reply.put("items", new JSONArray());
                    return reply;
                default:
                    return Reply.fail(404, "no such resource");
            }
        });
        server.post("psp/accounts/*", call -> {
            String[] parts = call.rest.split("/");
            JSONObject account = call.store.first("psp_accounts", "oa_id", parts[0]);
            if (account == null || parts.length != 2) return Reply.fail(404, "no such official account");
            JSONObject subscription = call.store.first("psp_subscriptions", "oa_id", parts[0]);
            if ("subscribe".equals(parts[1]) && subscription == null) {
                subscription = new JSONObject(true);
                subscription.put("oa_id", account.get("oa_id"));
                subscription.put("time", System.currentTimeMillis());
                call.store.add("psp_subscriptions", subscription);
            } else if ("unsubscribe".equals(parts[1]) && subscription != null) {
                call.store.list("psp_subscriptions").remove(subscription);
            }
            return detail(account);
        });
        server.get("psp/subscriptions", call -> {
            JSONArray items = new JSONArray();
            JSONArray subscriptions = call.store.list("psp_subscriptions");
            for (int i = 0; i < subscriptions.size(); i++) {
                items.add(detail(call.store.first("psp_accounts", "oa_id", subscriptions.getJSONObject(i).get("oa_id"))));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("items", items);
            return reply;
        });
        server.get("psp/recommends", call -> page(call, ""));
        server.get("psp/search", call -> page(call, call.param("keyword")));
    }

    private static JSONObject page(Call call, String keyword) {
        JSONArray all = call.store.list("psp_accounts");
        JSONArray items = new JSONArray();
        int matched = 0;
        int offset = call.intParam("$offset", 0);
        int limit = call.intParam("$limit", 20);
        for (int i = 0; i < all.size(); i++) {
            JSONObject account = all.getJSONObject(i);
            if (!account.getString("oa_name").contains(keyword)) continue;
            if (matched++ >= offset && items.size() < limit) items.add(detail(account));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("items", items);
        reply.put("count", matched);
        return reply;
    }

    private static JSONObject detail(JSONObject account) {
        JSONObject detail = new JSONObject(true);
        for (String key : account.keySet()) {
            if (!"menu".equals(key)) detail.put(key, account.get(key));
        }
        return detail;
    }
}
