// Stand-in for the Aliyun phone number authentication SDK (vendor, not served): a token result.
// "600000" carries a usable token.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getToken() { return token; }

    /** Null for null or malformed JSON. */
    public static TokenRet fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = object.optString("code", null);
            ret.msg = object.optString("msg", null);
            ret.token = object.optString("token", null);
            return ret;
        } catch (JSONException e) {
            return null;
        }
    }
}
