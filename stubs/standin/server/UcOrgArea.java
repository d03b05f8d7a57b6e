// Part of the stand-in for the app's API server (see StandInServer): the organisation account (UC
// v0.93) server that the account client (UCOManager, its DAOs) calls under GlobalHttpConfig's
// UCBaseUrl. A verification code sent to a mobile registers an account there (in an organisation
// when one is named); a login checks the registered account's password and opens a MAC token
// session (its refresh token gives the session a new access token and key until the client deletes
// it); the user, organisation and node reads, a password change (the old password checked) and a
// change of the user's own fields need that session. Errors are HTTP 4xx with
// {"code": "UC/...", "message": ...}, as the client reads them.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UcOrgArea implements StandInServer.Area {

    private static final Pattern MAC_ID = Pattern.compile("MAC id=\"([^\"]*)\"");
    private final Random random = new Random();

    @Override
    public void register(StandInServer server) {
        server.post("v0.93/smses", call -> {
            if (call.param("mobile").isEmpty()) return error(400, "UC/MOBILE_REQUIRED", "mobile is required");
            JSONObject sms = new JSONObject(true);
            sms.put("mobile", call.param("mobile"));
            sms.put("op_type", call.param("op_type"));
            sms.put("code", String.format(Locale.US, "%06d", random.nextInt(1000000)));
            call.store.add("uco_sms", sms);
            return new JSONObject();
        });
        server.post("v0.93/users", call -> {
            String mobile = call.param("mobile");
            List<JSONObject> codes = call.store.where("uco_sms", "mobile", mobile);
            if (codes.isEmpty() || !codes.get(codes.size() - 1).getString("code").equals(call.param("mobile_code"))) {
                return error(400, "UC/SMS_CODE_INVALID", "verification code is wrong");
            }
            if (call.store.first("uco_users", "login_name", mobile) != null) {
                return error(400, "UC/MOBILE_EXIST", "mobile is registered already");
            }
            JSONObject user = new JSONObject(true);
            user.put("login_name", mobile);
            user.put("mobile", mobile);
            user.put("password", call.param("password"));
            user.put("nick_name", call.param("nick_name").isEmpty() ? mobile : call.param("nick_name"));
            user.put("user_name", call.param("user_name"));
            JSONObject orgExInfo = new JSONObject(true);
            if (!call.param("org_name").isEmpty()) {
                JSONObject org = call.store.first("uco_orgs", "org_name", call.param("org_name"));
                if (org == null) {
                    org = new JSONObject(true);
                    org.put("org_name", call.param("org_name"));
                    org.put("org_id", 500000L + call.store.add("uco_orgs", org));
                }
                orgExInfo.put("org_id", org.get("org_id"));
                orgExInfo.put("org_name", org.get("org_name"));
                orgExInfo.put("node_id", call.intParam("node_id", 0));
                orgExInfo.put("real_name", user.get("nick_name"));
            }
            user.put("org_exinfo", orgExInfo);
            user.put("user_id", 100000L + call.store.add("uco_users", user));
            user.put("update_time", System.currentTimeMillis());
            return "true".equals(call.param("auto_login")) ? token(call, user) : publicUser(user);
        });
        server.post("v0.93/tokens", call -> {
            JSONObject user = call.store.first("uco_users", "login_name", call.param("login_name"));
            if (user == null) return error(400, "UC/ACCOUNT_NOT_EXIST", "no such account");
            if (!user.getString("password").equals(call.param("password"))) {
                return error(400, "UC/PASSWORD_NOT_CORRECT", "password is wrong");
            }
            return token(call, user);
        });
        server.route("DELETE", "v0.93/tokens/*", call -> {
            call.store.object("uco_tokens").remove(call.rest);
            return new JSONObject();
        });
        server.post("v0.93/tokens/*", call -> {
            String[] parts = call.rest.split("/", 2);
            Object accessToken = call.store.object("uco_refresh").get(parts[0]);
            Object userId = accessToken == null ? null : call.store.object("uco_tokens").remove(accessToken);
            if (userId == null || parts.length < 2 || !"actions/refresh".equals(parts[1])) {
                return error(401, "UC/AUTH_INVALID_TOKEN", "refresh token is invalid");
            }
            return token(call, call.store.first("uco_users", "user_id", userId));
        });
        server.route("DELETE", "v0.93/refresh_tokens/*", call -> {
            call.store.object("uco_refresh").remove(call.rest);
            return new JSONObject();
        });
        server.get("v0.93/server/time", call -> {
            JSONObject time = new JSONObject(true);
            time.put("server_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
            return time;
        });
        server.route("PUT", "v0.93/users/*", call -> {
            JSONObject user = ownUser(call);
            if (user == null) return error(401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
            if (!call.rest.endsWith("/password")) return error(404, "UC/NOT_FOUND", "no such resource");
            if (!user.getString("password").equals(call.param("old_password"))) {
                return error(400, "UC/PASSWORD_NOT_CORRECT", "password is wrong");
            }
            user.put("password", call.param("new_password"));
            return token(call, user);
        });
        server.route("PATCH", "v0.93/users/*", call -> {
            JSONObject user = ownUser(call);
            if (user == null) return error(401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
            for (Map.Entry<String, String> field : call.params.entrySet()) {
                Object value = field.getValue().startsWith("{") ? JSON.parseObject(field.getValue()) : field.getValue();
                if (value instanceof JSONObject && user.get(field.getKey()) instanceof JSONObject) {
                    user.getJSONObject(field.getKey()).putAll((JSONObject) value);
                } else {
                    user.put(field.getKey(), value);
                }
            }
            user.put("update_time", System.currentTimeMillis());
            return publicUser(user);
        });
        server.get("v0.93/users/*", call -> {
            if (session(call) == null) return error(401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
            JSONObject user = call.store.first("uco_users", "user_id", call.rest);
            return user == null ? error(404, "UC/USER_NOT_EXIST", "no such user") : publicUser(user);
        });
        server.get("v0.93/organizations/*", call -> {
            if (call.rest.matches("[^/]+/orgnodes/[^/]+/users(/actions/search)?")) return nodeUsers(call);
            if (session(call) == null) return error(401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
            String[] parts = call.rest.split("/");
            JSONObject org = call.store.first("uco_orgs", "org_id", parts[0]);
            if (org == null) return error(404, "UC/ORG_NOT_EXIST", "no such organisation");
            if (parts.length == 1) {
                JSONObject detail = new JSONObject(true);
                detail.putAll(org);
                detail.put("user_amount", members(call, parts[0], 0).size());
                detail.put("node_amount", 0);
                return detail;
            }
            if ("orgdata".equals(parts[1])) {
                // the stand-in keeps no increment files: members are read page by page
                return error(404, "UC/ORG_DATA_NOT_EXIST", "no increment file");
            }
            if ("users".equals(parts[1])) {
                List<JSONObject> members = new ArrayList<>();
                for (JSONObject user : members(call, parts[0], Long.parseLong(param(call, "update_time", "0")))) {
                    members.add(publicUser(user));
                }
                return page(members, call);
            }
            if ("orgnodes".equals(parts[1])) return page(new ArrayList<>(), call);
            return error(404, "UC/NOT_FOUND", "no such resource");
        });
    }

    private static List<JSONObject> members(Call call, String orgId, long since) {
        List<JSONObject> members = new ArrayList<>();
        for (int i = 0; i < call.store.list("uco_users").size(); i++) {
            JSONObject user = call.store.list("uco_users").getJSONObject(i);
            if (orgId.equals(String.valueOf(user.getJSONObject("org_exinfo").get("org_id")))
                    && user.getLongValue("update_time") >= since) {
                members.add(user);
            }
        }
        return members;
    }

    /**
     * A node's members (node 0: the whole organisation): the users registered here and the account
     * gateway's users that joined the organisation (UcArea), as this server shows a user; a search
     * keeps those whose nick or real name holds "name". Either server's signed-in user may ask.
     */
    private static Object nodeUsers(Call call) {
        if (session(call) == null && LiveSdkArea.ucUid(call) == null) return error(401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
        String[] parts = call.rest.split("/");
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : members(call, parts[0], 0)) users.add(publicUser(user));
        for (JSONObject joined : call.store.where("uc_users", "org_id", parts[0])) {
            JSONObject user = new JSONObject(true);
            user.put("user_id", joined.get("uid"));
            user.put("nick_name", joined.get("nickname"));
            JSONObject orgExInfo = new JSONObject(true);
            orgExInfo.put("org_id", joined.get("org_id"));
            orgExInfo.put("node_id", joined.get("node_id"));
            user.put("org_exinfo", orgExInfo);
            users.add(user);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : users) {
            JSONObject orgExInfo = user.getJSONObject("org_exinfo");
            String names = user.getString("nick_name") + " " + orgExInfo.getString("real_name");
            if ((parts[2].equals("0") || parts[2].equals(orgExInfo.getString("node_id")))
                    && (parts.length == 4 || names.contains(call.param("name")))) found.add(user);
        }
        return page(found, call);
    }

    private static JSONObject page(List<JSONObject> items, Call call) {
        int offset = Integer.parseInt(param(call, "$offset", "0"));
        int limit = Integer.parseInt(param(call, "$limit", "20"));
        JSONObject data = new JSONObject(true);
        data.put("items", new JSONArray(new ArrayList<Object>(
                items.subList(Math.min(offset, items.size()), Math.min(items.size(), offset + limit)))));
        return data;
    }

    private static String param(Call call, String name, String orElse) {
        String value = call.param(name);
        return value.isEmpty() ? orElse : value;
    }

    private static JSONObject token(Call call, JSONObject user) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        JSONObject token = new JSONObject(true);
        token.put("user_id", String.valueOf(user.get("user_id")));
        token.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("mac_key", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        token.put("mac_algorithm", "hmac-sha-256");
        token.put("expires_at", format.format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
        token.put("server_time", format.format(new Date()));
        call.store.object("uco_tokens").put(token.getString("access_token"), user.get("user_id"));
        call.store.object("uco_refresh").put(token.getString("refresh_token"), token.getString("access_token"));
        return token;
    }

    /** The user the path names (users/{id}/...) when the session is that user's own, or null. */
    private static JSONObject ownUser(Call call) {
        String id = call.rest.split("/")[0];
        return id.equals(String.valueOf(session(call))) ? call.store.first("uco_users", "user_id", id) : null;
    }

    /** The user of the MAC token sent in the Authorization header, or null (also PspArea's user). */
    static Object session(Call call) {
        String auth = call.headers.getFirst("Authorization");
        Matcher id = MAC_ID.matcher(auth == null ? "" : auth);
        return id.find() ? call.store.object("uco_tokens").get(id.group(1)) : null;
    }

    private static JSONObject publicUser(JSONObject user) {
        JSONObject copy = JSON.parseObject(user.toJSONString());
        copy.remove("password");
        copy.remove("id");
        return copy;
    }

    private static StandInServer.Status error(int status, String code, String message) {
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("message", message);
        return new StandInServer.Status(status, body);
    }
}
