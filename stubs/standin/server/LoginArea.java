// Part of the stand-in for the app's API server (see StandInServer): sign-in by phone number
// (LoginAutoActivity, PhoneVerificationActivity, PhoneNumberVefActivity): the SMS code is sent
// (kept in the store under sms_codes instead of a text message), checked, and the account signed
// in with a new token; a number the store does not know yet becomes a new account, with the
// fields of every account (data/app.json's new_account). A signed-in account changes its number
// (PhoneVerificationActivity) or is closed (PhoneNumberVefActivity) with a code sent to the number.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import java.security.SecureRandom;
import java.util.List;

final class LoginArea implements StandInServer.Area {
    private static final String MOBILE = "1\\d{10}";
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StandInServer server) {
        server.post("mail/sendMobileCode", this::sendCode);
        server.post("auth/login/sms", this::loginByCode);
        server.post("user/center/update_mobile", this::updateMobile);
        server.post("auth/account/logout", this::closeAccount);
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
        if (!codeSent(call, mobile, code)) return Reply.fail(Reply.FAILED, "验证码错误");
        JSONObject user = call.store.first("users", "mobile", mobile);
        boolean isNew = user == null;
        if (isNew) {
            // the fields every account has (data/app.json new_account), blank
            user = JSON.parseObject(call.store.object("app").getString("new_account"), Feature.OrderedField);
            int uid = 10001;
            for (int i = 0; i < call.store.list("users").size(); i++) {
                uid = Math.max(uid, call.store.list("users").getJSONObject(i).getIntValue("uid") + 1);
            }
            user.put("uid", uid);
            user.put("mobile", mobile);
            user.put("name", "用户" + mobile.substring(7));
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

    /** The last code sent to the number is the one given; it is used up. */
    private static boolean codeSent(Call call, String mobile, String code) {
        List<JSONObject> sent = call.store.where("sms_codes", "mobile", mobile);
        if (sent.isEmpty() || !code.equals(sent.get(sent.size() - 1).getString("code"))) return false;
        call.store.list("sms_codes").removeAll(sent);
        return true;
    }

    private Object updateMobile(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        String mobile = call.param("mobile").trim();
        if (!mobile.matches(MOBILE)) return Reply.fail(Reply.FAILED, "请输入正确的手机号");
        JSONObject owner = call.store.first("users", "mobile", mobile);
        if (owner != null && owner != user) return Reply.fail(Reply.FAILED, "该手机号已绑定其他账号");
        if (!codeSent(call, mobile, call.param("code").trim())) return Reply.fail(Reply.FAILED, "验证码错误");
        user.put("mobile", mobile);
        JSONObject reply = Reply.ok();
        reply.put("message", "手机号修改成功");
        return reply;
    }

    /** Closes the signed-in account with the code sent to its number (behaviour 10). */
    private Object closeAccount(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        if (!codeSent(call, user.getString("mobile"), call.param("code").trim())) return Reply.fail(Reply.FAILED, "验证码错误");
        call.store.list("users").remove(user);
        call.store.dropToken(call.token());
        JSONObject reply = Reply.ok();
        reply.put("message", "账号已注销");
        return reply;
    }
}
