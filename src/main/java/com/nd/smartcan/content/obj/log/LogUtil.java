/*
 * Builds one JSON record for a failed content-service request and writes it as a warning under a
 * fixed tag. Each public overload packs its own kind of authorization data into a single auth
 * string. It then passes everything to one private builder, so all records share the same keys.
 */
package com.nd.smartcan.content.obj.log;

import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

import java.util.Map;

/**
 * 内容服务请求失败的日志：一条失败记录（地址、请求、重试次数、已试过的主机、状态、错误与授权信息）写入日志。
 */
public final class LogUtil {
    private static final String TAG = "CsErrorLog";

    private LogUtil() {
    }

    public static void sendErrorLog(String traceId, String url, Object body, Object headers, Object response,
                                    int retryNum, Object hosts, String status, Object error) {
        // This overload has no authorization data, so it passes null for auth.
        send(traceId, url, body, headers, response, retryNum, hosts, status, error, null);
    }

    public static void sendErrorLog(String traceId, String url, Object body, Map<String, ?> headers, Object response,
                                    int retryNum, Object hosts, String status, String error, Object session) {
        send(traceId, url, body, headers, response, retryNum, hosts, status, error, "session=" + session);
    }

    public static void sendErrorLog(String traceId, String url, Object body, Map<String, ?> headers, Object response,
                                    int retryNum, String status, String error, String token, String policy,
                                    String dateTime) {
        // Token form with a date: auth becomes, for example, token=t&policy=p&date=d. String
        // concatenation turns any null part into the text null.
        send(traceId, url, body, headers, response, retryNum, null, status, error,
                "token=" + token + "&policy=" + policy + "&date=" + dateTime);
    }

    public static void sendErrorLog(String traceId, String url, Object body, Map<String, ?> headers, Object response,
                                    int retryNum, Object hosts, String status, String error, String token,
                                    String policy, String expireAt) {
        // Same as the date form, but the last part is keyed expire_at.
        send(traceId, url, body, headers, response, retryNum, hosts, status, error,
                "token=" + token + "&policy=" + policy + "&expire_at=" + expireAt);
    }

    private static void send(String traceId, String url, Object body, Object headers, Object response,
                             int retryNum, Object hosts, String status, Object error, String auth) {
        JSONObject log = new JSONObject();
        try {
            log.put("trace_id", traceId);
            log.put("url", url);
            // String.valueOf turns any object, or null, into text. Body, headers, response, hosts
            // and error are therefore always logged as strings, and a null one appears as the word
            // null.
            log.put("body", String.valueOf(body));
            log.put("headers", String.valueOf(headers));
            log.put("response", String.valueOf(response));
            log.put("retry_times", retryNum);
            log.put("hosts", String.valueOf(hosts));
            log.put("status", status);
            log.put("error", String.valueOf(error));
            log.put("auth", auth);
        } catch (org.json.JSONException e) {
            // put 只在键为 null 时失败
        }
        // The record is written even if building it stopped part way.
        Logger.w(TAG, log.toString());
    }
}
