/*
 * Read-only holder that Jackson fills from JSON with session_id, service_name and user_dentry_id.
 * It ignores unknown keys and has no setters, so Jackson sets the private fields directly.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 组织通讯录的增量文件：存在内容服务中，凭会话按 dentry 下载。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgSyncData {
    @JsonProperty("session_id")
    private String sessionId;
    @JsonProperty("service_name")
    private String serviceName;
    @JsonProperty("user_dentry_id")
    private String userDentryId;

    public String getSessionId() {
        return sessionId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUserDentryId() {
        return userDentryId;
    }
}
