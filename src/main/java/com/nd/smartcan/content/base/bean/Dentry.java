/*
 * Jackson-mapped bean for one dentry. Each field binds to a snake_case JSON key through
 * @JsonProperty, and unknown keys are ignored, so extra server fields do not break parsing. The
 * getters and setters hold no logic.
 */
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.model.INode;

import java.util.Map;
import java.util.UUID;

/**
 * 内容服务中的目录项（文件或目录）。type 为 1 表示目录、2 表示文件；valid 为 -1 表示文件未完成或已失效。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dentry {
    /**
     * Jackson parses the UUID fields from their string form.
     */
    @JsonProperty("service_id")
    private UUID serviceId;
    @JsonProperty("dentry_id")
    private UUID dentryId;
    @JsonProperty("parent_id")
    private UUID parentId;
    @JsonProperty("path")
    private String path;
    /**
     * type, scope and valid are primitive ints, so a missing key leaves them at 0; uid and the
     * Long times stay null when absent.
     */
    @JsonProperty("type")
    private int type;
    @JsonProperty("name")
    private String name;
    @JsonProperty("other_name")
    private String otherName;
    /**
     * Free-form map whose values keep whatever types Jackson produces for them.
     */
    @JsonProperty("info")
    private Map<String, Object> info;
    @JsonProperty("scope")
    private int scope;
    @JsonProperty("uid")
    private Long uid;
    @JsonProperty("create_at")
    private Long createAt;
    @JsonProperty("update_at")
    private Long updateAt;
    @JsonProperty("expire_at")
    private Long expireAt;
    @JsonProperty("valid")
    private int valid;
    /**
     * Bound from the JSON key "inode"; its accessors are named getINode and setINode.
     */
    @JsonProperty("inode")
    private INode iNode;

    public UUID getServiceId() { return serviceId; }
    public void setServiceId(UUID serviceId) { this.serviceId = serviceId; }
    public UUID getDentryId() { return dentryId; }
    public void setDentryId(UUID dentryId) { this.dentryId = dentryId; }
    public UUID getParentId() { return parentId; }
    public void setParentId(UUID parentId) { this.parentId = parentId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOtherName() { return otherName; }
    public void setOtherName(String otherName) { this.otherName = otherName; }
    public Map<String, Object> getInfo() { return info; }
    public void setInfo(Map<String, Object> info) { this.info = info; }
    public int getScope() { return scope; }
    public void setScope(int scope) { this.scope = scope; }
    public Long getUid() { return uid; }
    public void setUid(Long uid) { this.uid = uid; }
    public Long getCreateAt() { return createAt; }
    public void setCreateAt(Long createAt) { this.createAt = createAt; }
    public Long getUpdateAt() { return updateAt; }
    public void setUpdateAt(Long updateAt) { this.updateAt = updateAt; }
    public Long getExpireAt() { return expireAt; }
    public void setExpireAt(Long expireAt) { this.expireAt = expireAt; }
    public int getValid() { return valid; }
    public void setValid(int valid) { this.valid = valid; }
    public INode getINode() { return iNode; }
    public void setINode(INode iNode) { this.iNode = iNode; }
}
