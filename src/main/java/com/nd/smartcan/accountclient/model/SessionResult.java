/*
 * Data holder for the reply to a session request, mapping the JSON keys op_count, session_id and
 * session_key to fields; fields that are null are left out when written to JSON.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 获取session的结果
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SessionResult {
    @JsonProperty("op_count")
    private int opCount;

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("session_key")
    private String sessionKey;

    /**
     * Excluded from JSON and never set in this class, so it keeps its initial false.
     */
    @JsonIgnore(true)
    private boolean isNormal = false;

    /**
     * An int rather than an Integer, so a reply without op_count leaves it at 0, and NON_NULL
     * never drops it on output.
     */
    @JsonProperty("op_count")
    public int getOpCount() {
        return opCount;
    }

    @JsonProperty("op_count")
    public void setOpCount(int value) {
        this.opCount = value;
    }

    @JsonProperty("session_id")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("session_id")
    public void setSessionId(String value) {
        this.sessionId = value;
    }

    @JsonProperty("session_key")
    public String getSessionKey() {
        return sessionKey;
    }

    @JsonProperty("session_key")
    public void setSessionKey(String value) {
        this.sessionKey = value;
    }

    @JsonIgnore(true)
    public boolean isNormal() {
        return isNormal;
    }

    public SessionResult() {
    }
}
