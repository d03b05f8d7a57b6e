// Part of the stand-in for the app's API server (see StandInServer): the reply envelope that the
// app's result classes parse: {"code": 1, "message": ..., "data": ...}, code 1 meaning success.
package standin.server;

import com.alibaba.fastjson.JSONObject;

public final class Reply {
    public static final int OK = 1;
    public static final int FAILED = 0;
    /** The code on which the app drops its stored login (HomeFragment.onResponseHomeIndex). */
    public static final int LOGIN_EXPIRED = 43001;

    private Reply() {
    }

    public static JSONObject ok(Object data) {
        JSONObject reply = ok();
        reply.put("data", data);
        return reply;
    }

    public static JSONObject ok() {
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("message", "success");
        return reply;
    }

    public static JSONObject fail(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    public static JSONObject needLogin() {
        return fail(LOGIN_EXPIRED, "登录已失效，请重新登录");
    }
}
