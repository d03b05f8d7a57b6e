// Part of the stand-in for the app's API server (see StandInServer): the account (UC) server that
// UcAccountSdk calls (SmartLiveClient.gotoLiveList): the app server's ticket route issues a ticket
// for the signed-in app account, and a login by an issued ticket makes or finds that account's UC
// account, joining an organisation gives the account a user there, switching
// makes that user the session's current one; the profile calls change the stored user.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

final class UcArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        // The app server's ticket (ContentRequest.getClientConfig): one use, for the signed-in app
        // account; this route answers success with code 0, as its caller reads it.
        server.get("ticket", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            JSONObject ticket = new JSONObject(true);
            ticket.put("ticket", UUID.randomUUID().toString().replace("-", ""));
            ticket.put("uid", user.get("uid"));
            ticket.put("client_id", call.param("client_id"));
            call.store.add("tickets", ticket);
            JSONObject data = new JSONObject(true);
            data.put("state", "1");
            data.put("ticket", ticket.get("ticket"));
            JSONObject reply = Reply.ok(data);
            reply.put("code", 0);
            return reply;
        });
        // A login by an issued ticket makes or finds the UC account of the ticket's app account.
        server.post("uc/tokens", call -> {
            JSONObject ticket = call.store.first("tickets", "ticket", call.param("ticket"));
            if (call.param("ticket").isEmpty() || ticket == null) return Reply.fail(Reply.FAILED, "invalid ticket");
            call.store.list("tickets").remove(ticket);
            JSONObject account = call.store.first("uc_accounts", "app_uid", ticket.get("uid"));
            if (account == null) {
                if (!"true".equals(call.param("auto_register"))) return Reply.fail(Reply.FAILED, "account not found");
                account = new JSONObject(true);
                account.put("app_uid", ticket.get("uid"));
                account.put("platform", call.param("platform"));
                account.put("account_id", call.store.add("uc_accounts", account));
            }
            JSONObject session = new JSONObject(true);
            session.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            session.put("account_id", account.get("account_id"));
            session.put("uid", 0);
            session.put("login_time", System.currentTimeMillis());
            call.store.object("uc_sessions").put(session.getString("access_token"), session);
            return Reply.ok(session);
        });
        server.get("uc/users", call -> {
            JSONObject session = session(call);
            if (session == null) return Reply.needLogin();
            List<JSONObject> users = call.store.where("uc_users", "account_id", session.get("account_id"));
            int offset = Math.max(0, call.intParam("offset", 0));
            int limit = Math.max(0, call.intParam("limit", 20));
            return Reply.ok(items(users.subList(Math.min(offset, users.size()), Math.min(users.size(), offset + limit))));
        });
        server.post("uc/orgs/join", call -> {
            JSONObject session = session(call);
            if (session == null) return Reply.needLogin();
            String orgId = call.param("org_id");
            JSONObject user = null;
            for (JSONObject u : call.store.where("uc_users", "account_id", session.get("account_id"))) {
                if (orgId.equals(u.getString("org_id"))) user = u;
            }
            if (user == null) {
                user = new JSONObject(true);
                user.put("account_id", session.get("account_id"));
                user.put("org_id", Long.parseLong(orgId));
                user.put("node_id", call.param("node_id"));
                int id = call.store.add("uc_users", user);
                user.put("uid", 100000L + id);
                user.put("nickname", "user" + (100000L + id));
                user.put("account", "user" + (100000L + id)); // the user's account name in the org, which names it in lists
            }
            return Reply.ok(user);
        });
        server.post("uc/tokens/switch", call -> {
            JSONObject session = session(call);
            if (session == null) return Reply.needLogin();
            JSONObject user = ownUser(call, session, "uid", call.param("user_id"));
            if (user == null) return Reply.fail(Reply.FAILED, "no such user of this account");
            session.put("uid", user.get("uid"));
            return Reply.ok(user);
        });
        server.post("uc/tokens/switch-org", call -> {
            JSONObject session = session(call);
            if (session == null) return Reply.needLogin();
            JSONObject user = ownUser(call, session, "org_code", call.param("org_code"));
            if (user == null) return Reply.fail(Reply.FAILED, "no user in that organisation");
            session.put("uid", user.get("uid"));
            return Reply.ok(user);
        });
        server.post("uc/tokens/logout", call -> {
            call.store.object("uc_sessions").remove(call.token());
            return Reply.ok();
        });
        server.get("uc/users/me", call -> {
            JSONObject user = currentUser(call);
            return user == null ? Reply.needLogin() : Reply.ok(user);
        });
        server.post("uc/users/me", call -> {
            JSONObject user = currentUser(call);
            if (user == null) return Reply.needLogin();
            for (Map.Entry<String, String> field : call.params.entrySet()) {
                if (!field.getKey().equals("password") && !field.getKey().equals("code")) {
                    user.put(field.getKey(), field.getValue());
                }
            }
            return Reply.ok(user);
        });
        // The login account's password: the old one is checked once one has been set.
        server.post("uc/users/me/password", call -> {
            JSONObject session = session(call);
            if (session == null) return Reply.needLogin();
            JSONObject account = call.store.first("uc_accounts", "account_id", session.get("account_id"));
            if (account.containsKey("password") && !account.getString("password").equals(call.param("old_password"))) {
                return Reply.fail(Reply.FAILED, "password is wrong");
            }
            account.put("password", call.param("new_password"));
            return Reply.ok();
        });
        server.post("uc/users/me/bindings", call -> {
            JSONObject user = currentUser(call);
            if (user == null) return Reply.needLogin();
            JSONArray accounts = user.getJSONArray("third_accounts");
            if (accounts == null) {
                accounts = new JSONArray();
                user.put("third_accounts", accounts);
            }
            JSONObject account = new JSONObject(true);
            account.put("type", call.param("type"));
            account.put("login_name", call.param("login_name"));
            accounts.add(account);
            return Reply.ok();
        });
        server.get("uc/users/me/third-accounts", call -> {
            JSONObject user = currentUser(call);
            if (user == null) return Reply.needLogin();
            JSONObject data = new JSONObject(true);
            data.put("items", user.getJSONArray("third_accounts") == null ? new JSONArray() : user.getJSONArray("third_accounts"));
            return Reply.ok(data);
        });
        server.get("uc/users/me/orgs", call -> {
            JSONObject session = session(call);
            if (session == null) return Reply.needLogin();
            return Reply.ok(items(call.store.where("uc_users", "account_id", session.get("account_id"))));
        });
        server.get("uc/apps", call -> {
            JSONObject session = session(call);
            if (session == null) return Reply.needLogin();
            return Reply.ok(items(call.store.where("uc_apps", "account_id", session.get("account_id"))));
        });
    }

    private static JSONObject items(List<JSONObject> list) {
        JSONObject data = new JSONObject(true);
        data.put("items", list);
        return data;
    }

    private static JSONObject session(Call call) {
        return call.token().isEmpty() ? null : call.store.object("uc_sessions").getJSONObject(call.token());
    }

    private static JSONObject ownUser(Call call, JSONObject session, String field, String value) {
        for (JSONObject user : call.store.where("uc_users", "account_id", session.get("account_id"))) {
            if (value.equals(user.getString(field))) return user;
        }
        return null;
    }

    private static JSONObject currentUser(Call call) {
        JSONObject session = session(call);
        return session == null ? null : call.store.first("uc_users", "uid", session.get("uid"));
    }
}
