/*
 * Singleton table from negative error numbers to an error code and message, read by getCode and
 * getMessage. getStdErrMsg joins module and code with a slash; for example, (-3, "device") gives
 * {"code":"device/INVALID_ARGUMENT","message":"invalid argument"}.
 */
package com.nd.smartcan.frame.js;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JS 调用的标准错误：错误号对应错误码与说明，错误结果为 {"code": 模块/错误码, "message": 说明}。
 */
public final class JsSdkError {
    private static final JsSdkError INSTANCE = new JsSdkError();

    /**
     * Each value holds the code at index 0 and the message at index 1; the map is filled once in
     * the constructor and only read afterwards.
     */
    private final Map<Integer, String[]> errors = new HashMap<>();

    private JsSdkError() {
        errors.put(-1, new String[]{"UNKNOWN_ERROR", "unknown error"});
        errors.put(-2, new String[]{"NOT_SUPPORTED", "not supported"});
        errors.put(-3, new String[]{"INVALID_ARGUMENT", "invalid argument"});
    }

    public static JsSdkError getInstance() {
        return INSTANCE;
    }

    /**
     * @return 错误码，未知错误号为 null
     */
    public String getCode(int errorNo) {
        String[] error = errors.get(errorNo);
        return error == null ? null : error[0];
    }

    /**
     * @return 错误说明，未知错误号为 null
     */
    public String getMessage(int errorNo) {
        String[] error = errors.get(errorNo);
        return error == null ? null : error[1];
    }

    public static JSONObject getStdErrMsg(int errorNo, String module) {
        // For an unknown number both lookups return null, giving the code "module/null" and, since
        // JSONObject.put drops a null value, no message key.
        return getStdErrMsg(INSTANCE.getCode(errorNo), INSTANCE.getMessage(errorNo), module);
    }

    public static JSONObject getStdErrMsg(String code, String message, String module) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", module + "/" + code);
            result.put("message", message);
        } catch (JSONException e) {
            // put 只在键为 null 时失败
        }
        return result;
    }
}
