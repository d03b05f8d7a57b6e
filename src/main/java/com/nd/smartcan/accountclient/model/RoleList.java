/*
 * Jackson wrapper around a role list response.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.core.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的角色列表（UC 接口的 items）。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleList {
    @JsonProperty("items")
    private List<Role> items = new ArrayList<>();

    public List<Role> getItems() {
        return items;
    }
}
