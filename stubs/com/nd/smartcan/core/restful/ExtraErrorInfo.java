// Stand-in for the SmartCan REST client's server error body ({"code","message"}), not served on Maven.
package com.nd.smartcan.core.restful;

import org.json.JSONObject;

public class ExtraErrorInfo {
    private String code;
    private String message;
    private String hostId;
    private String requestId;
    private String serverTime;
    private JSONObject body;

    public ExtraErrorInfo() {
    }

    public ExtraErrorInfo(String code, String message, String hostId, String requestId, String serverTime,
                          JSONObject body) {
        this.code = code;
        this.message = message;
        this.hostId = hostId;
        this.requestId = requestId;
        this.serverTime = serverTime;
        this.body = body;
    }

    /** Reads the JSON error body the server sends with a failed request; null when it isn't one. */
    public static ExtraErrorInfo parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("code") && !json.has("message")) {
                return null;
            }
            ExtraErrorInfo info = new ExtraErrorInfo();
            info.code = json.optString("code", null);
            info.message = json.optString("message", null);
            info.hostId = json.optString("host_id", null);
            info.requestId = json.optString("request_id", null);
            info.serverTime = json.optString("server_time", null);
            info.body = json;
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getServerTime() {
        return serverTime;
    }

    /** The request id (request_id). */
    public String getID() {
        return requestId;
    }

    /** The answering host (host_id). */
    public String getHost() {
        return hostId;
    }

    /** The whole error body as JSON text. */
    public String getJson() {
        return body == null ? null : body.toString();
    }

    /** Any other field of the error body; null when absent. */
    public Object getExInfo(String key) {
        return body == null ? null : body.opt(key);
    }
}
