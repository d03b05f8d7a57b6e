/*
 * A role a user holds in a realm, mapped by Jackson from role_id and role_name. Unknown fields are
 * ignored, and roleId is 0 when absent.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户在某领域的角色。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Role implements Serializable {
    @JsonProperty("role_id")
    private long roleId;
    @JsonProperty("role_name")
    private String roleName;

    public long getRoleId() { return roleId; }
    public void setRoleId(long roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
}
