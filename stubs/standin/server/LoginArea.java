// Part of the stand-in for the app's API server (see StandInServer): sign-in by phone number
// (LoginAutoActivity, PhoneVerificationActivity, PhoneNumberVefActivity): the SMS code is sent
// (kept in the store under sms_codes instead of a text message), checked, and the account signed
// in with a new token; a number the store does not know yet becomes a new account.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import java.security.SecureRandom;
import java.util.List;

final class LoginArea implements StandInServer.Area {
    private static final String MOBILE = "1\\d{10}";
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StandInServer server) {
        server.post("mail/sendMobileCode", this::sendCode);
        server.post("auth/login/sms", this::loginByCode);
    }

    /** behaviour 1 sign-in, 2 change of number, 3 to 5 and 10 the other checks: kept as "use". */
    private Object sendCode(Call call) {
        String mobile = call.param("mobile").trim();
        if (!mobile.matches(MOBILE)) return Reply.fail(Reply.FAILED, "请输入正确的手机号");
        int code = 100000 + random.nextInt(900000);
        JSONObject sent = new JSONObject(true);
        sent.put("mobile", mobile);
        sent.put("code", code);
        sent.put("use", call.param("behaviour"));
        call.store.list("sms_codes").add(sent);
        JSONObject data = new JSONObject(true);
        data.put("code", code);
        data.put("use", sent.get("use"));
        return Reply.ok(data);
    }

    private Object loginByCode(Call call) {
        String mobile = call.param("mobile").trim();
        String code = call.param("code").trim();
        if (!mobile.matches(MOBILE)) return Reply.fail(Reply.FAILED, "请输入正确的手机号");
        List<JSONObject> sent = call.store.where("sms_codes", "mobile", mobile);
        if (sent.isEmpty() || !code.equals(sent.get(sent.size() - 1).getString("code"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        call.store.list("sms_codes").removeAll(sent);
        JSONObject user = call.store.first("users", "mobile", mobile);
        boolean isNew = user == null;
        if (isNew) {
            user = new JSONObject(true);
            int uid = 10001;
            for (int i = 0; i < call.store.list("users").size(); i++) {
                uid = Math.max(uid, call.store.list("users").getJSONObject(i).getIntValue("uid") + 1);
            }
            user.put("uid", uid);
            user.put("mobile", mobile);
            user.put("name", "用户" + mobile.substring(7));
            user.put("avatar", "");
            user.put("head_thumb", "");
            call.store.list("users").add(user);
        }
        JSONObject baby = Catalog.defaultBaby(call.store, user);
        JSONObject data = new JSONObject(true);
        data.put("accessToken", call.store.issueToken(user));
        data.put("existBaby", baby != null);
        data.put("head_thumb", user.getString("head_thumb") == null ? "" : user.getString("head_thumb"));
        data.put("is_new", isNew);
        data.put("mobile", mobile);
        data.put("name", user.getString("name"));
        data.put("baby_avatar", baby == null ? "" : baby.getString("avatar"));
        return Reply.ok(data);
    }
}
