/*
 * Jackson-bound record of one user's realm data: the user id, the realm name and a free-form map
 * of extra fields; unknown keys are ignored.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户在某领域（应用）中的扩展信息。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRealm {
    @JsonProperty("user_id")
    private long uid;
    @JsonProperty("realm")
    private String realm;
    @JsonProperty("realm_exinfo")
    private Map<String, Object> realmExInfo = new HashMap<>();

    public long getUid() { return uid; }
    public String getRealm() { return realm; }
    public Map<String, Object> getRealmExInfo() { return realmExInfo; }
}
