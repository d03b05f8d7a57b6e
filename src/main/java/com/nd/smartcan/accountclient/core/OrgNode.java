/*
 * Department node in an organization's tree, linked to its parent by parentId and to its
 * organization by orgId. Jackson fills the private fields through @JsonProperty, since they have
 * no setters.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 组织中的节点（部门）。未声明的字段收在 additionalProperties 中。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgNode implements Serializable {
    @JsonProperty("node_id")
    private long nodeId;
    @JsonProperty("node_name")
    private String nodeName;
    @JsonProperty("parent_id")
    private long parentId;
    @JsonProperty("org_id")
    private long orgId;
    @JsonProperty("org_exinfo")
    private Map<String, Object> orgExinfo = new HashMap<>();
    /**
     * Any JSON field without a declared property is stored here by the any-setter, even with
     * ignoreUnknown set. The any-getter writes these entries back out as top-level fields on
     * serialization.
     */
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public long getNodeId() { return nodeId; }
    public String getNodeName() { return nodeName; }
    public long getParentId() { return parentId; }
    public long getOrgId() { return orgId; }
    public Map<String, Object> getOrgExinfo() { return orgExinfo; }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes made by callers alter what is serialized.
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }
}
