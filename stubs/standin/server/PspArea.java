// Part of the stand-in for the app's API server (see StandInServer): the IM server's official
// account (psp) service (GlobalHttpConfig's "IMBaseUrl" + psp/): the accounts of
// data/psp_accounts.json, each one's menu and followers, searches and recommendations, and each
// user's subscriptions (kept as they are made; the user is the one of the account server's MAC
// session, UcOrgArea). An unknown account or a request without a session is answered HTTP 4xx.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class PspArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.get("psp/accounts/*", call -> {
            String[] parts = call.rest.split("/");
            JSONObject account = call.store.first("psp_accounts", "oa_id", parts[0]);
            if (account == null) return notFound();
            if (parts.length == 1) return detail(account);
            JSONObject reply = new JSONObject(true);
            switch (parts[1]) {
                case "menu":
                    reply.put("items", account.getJSONArray("menu"));
                    return reply;
                case "follow":
                    if (UcOrgArea.session(call) == null) return unauthorized();
                    JSONObject subscription = subscription(call, parts[0]);
                    reply.put("follow_time", subscription == null ? 0 : subscription.getLongValue("time"));
                    reply.put("follower_count", call.store.where("psp_subscriptions", "oa_id", parts[0]).size());
                    return reply;
                case "group_messages":
                    reply.put("oa_id", account.get("oa_id"));
                    reply.put("items", new JSONArray());
                    return reply;
                default:
                    return LiveSdkArea.status(404, "PSP/NOT_FOUND", "no such resource");
            }
        });
        server.post("psp/accounts/*", call -> {
            String[] parts = call.rest.split("/");
            JSONObject account = call.store.first("psp_accounts", "oa_id", parts[0]);
            if (account == null || parts.length != 2) return notFound();
            if (UcOrgArea.session(call) == null) return unauthorized();
            JSONObject subscription = subscription(call, parts[0]);
            if ("subscribe".equals(parts[1]) && subscription == null) {
                subscription = new JSONObject(true);
                subscription.put("oa_id", account.get("oa_id"));
                subscription.put("uid", UcOrgArea.session(call));
                subscription.put("time", System.currentTimeMillis());
                call.store.add("psp_subscriptions", subscription);
            } else if ("unsubscribe".equals(parts[1]) && subscription != null) {
                call.store.list("psp_subscriptions").remove(subscription);
            }
            return detail(account);
        });
        server.get("psp/subscriptions", call -> {
            if (UcOrgArea.session(call) == null) return unauthorized();
            JSONArray items = new JSONArray();
            for (JSONObject subscription : call.store.where("psp_subscriptions", "uid", UcOrgArea.session(call))) {
                items.add(detail(call.store.first("psp_accounts", "oa_id", subscription.get("oa_id"))));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("items", items);
            return reply;
        });
        server.get("psp/recommends", call -> page(call, ""));
        server.get("psp/search", call -> page(call, call.param("keyword")));
    }

    /** The session user's subscription to the account, or null. */
    private static JSONObject subscription(Call call, String oaId) {
        for (JSONObject subscription : call.store.where("psp_subscriptions", "oa_id", oaId)) {
            if (String.valueOf(UcOrgArea.session(call)).equals(subscription.getString("uid"))) return subscription;
        }
        return null;
    }

    private static StandInServer.Status notFound() {
        return LiveSdkArea.status(404, "PSP/ACCOUNT_NOT_FOUND", "no such official account");
    }

    private static StandInServer.Status unauthorized() {
        return LiveSdkArea.status(401, "PSP/UNAUTHORIZED", "the account server's session is required");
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
