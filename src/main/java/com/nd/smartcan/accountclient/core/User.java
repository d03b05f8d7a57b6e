/*
 * UC user bean built by Jackson from user JSON, with two extension maps for organization and realm
 * data. Fields without a declared property are collected by the any-setter.
 * additionalPropertyToUserExInfo then moves those whose names start with org__ or realm__ back
 * into the matching map. getOrganization reads the organization fields from the organization map,
 * and getUserInfoFromCache looks users up through the shared UCUserCacheManager.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import com.nd.smartcan.accountclient.utils.UCUserCacheManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * UC 用户。org_exinfo 是组织扩展信息（org_id、node_id、real_name…），realm_exinfo 是领域扩展信息。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {
    @JsonProperty("user_id")
    private long uid;
    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("nick_name_full")
    private String nickNameFull;
    @JsonProperty("nick_name_short")
    private String nickNameShort;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("email")
    private String email;
    /**
     * The server sends binding flags as integers. isBindMobile() treats only 1 as bound, so 0 or
     * any other value reads as not bound.
     */
    @JsonProperty("is_bind_mobile")
    private int isbindMobile;
    @JsonProperty("is_bind_email")
    private int isbindEmail;
    @JsonProperty("org_exinfo")
    private Map<String, Object> orgExInfo = new HashMap<>();
    @JsonProperty("realm_exinfo")
    private Map<String, Object> realmExInfo = new HashMap<>();
    /**
     * Not read from JSON; it changes only through setHasDetail.
     */
    @JsonIgnore
    private boolean hasDetail;
    /** 其余字段，如本地通讯录中展开的 org__xxx、realm__xxx */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    public User() {
    }

    public User(long uid) {
        this.uid = uid;
    }

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getNickNameFull() { return nickNameFull; }
    public void setNickNameFull(String nickNameFull) { this.nickNameFull = nickNameFull; }
    public String getNickNameShort() { return nickNameShort; }
    public void setNickNameShort(String nickNameShort) { this.nickNameShort = nickNameShort; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public boolean isBindMobile() { return isbindMobile == 1; }
    public void setIsbindMobile(int isbindMobile) { this.isbindMobile = isbindMobile; }
    public boolean isBindEmail() { return isbindEmail == 1; }
    public void setIsbindEmail(int isbindEmail) { this.isbindEmail = isbindEmail; }
    public Map<String, Object> getOrgExInfo() { return orgExInfo; }
    public void setOrgExInfo(Map<String, Object> orgExInfo) { this.orgExInfo = orgExInfo; }
    public Map<String, Object> getRealmExInfo() { return realmExInfo; }
    public void setRealmExInfo(Map<String, Object> realmExInfo) { this.realmExInfo = realmExInfo; }
    public boolean hasDetail() { return hasDetail; }
    public void setHasDetail(boolean hasDetail) { this.hasDetail = hasDetail; }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A name already in the map is overwritten, so a repeated field keeps its last value.
        additionalProperties.put(name, value);
    }

    /**
     * 展开存放的组织、领域扩展信息（org__xxx、realm__xxx）放回 org_exinfo、realm_exinfo。
     */
    public void additionalPropertyToUserExInfo() {
        // Keys without either prefix stay only in additionalProperties. For example,
        // "org__node_id" is stored under "node_id" in orgExInfo and "realm__level" under "level"
        // in realmExInfo, replacing any value already there. If either map was set to null through
        // its setter, the put throws.
        for (Map.Entry<String, Object> property : additionalProperties.entrySet()) {
            String name = property.getKey();
            if (name.startsWith("org__")) {
                orgExInfo.put(name.substring("org__".length()), property.getValue());
            } else if (name.startsWith("realm__")) {
                realmExInfo.put(name.substring("realm__".length()), property.getValue());
            }
        }
    }

    /**
     * 用户所在的组织（org_exinfo 的 org_id、org_name），不在组织中时为 null。
     */
    public Organization getOrganization() throws DaoException {
        Object orgId = orgExInfo == null ? null : orgExInfo.get("org_id");
        // Only numbers and strings count as an org id. A missing key or any other type means the
        // user has no organization.
        if (!(orgId instanceof Number) && !(orgId instanceof String)) {
            return null;
        }
        Organization organization = new Organization();
        // The id is parsed from its text form, so the String "42" and the Integer 42 both give 42.
        // A Double such as 42.0 or a non-numeric string throws NumberFormatException.
        organization.setOrgId(Long.parseLong(String.valueOf(orgId)));
        Object orgName = orgExInfo.get("org_name");
        // Only the id and the name are filled; the user and node counts stay 0.
        organization.setOrgName(orgName == null ? null : String.valueOf(orgName));
        return organization;
    }

    /**
     * 缓存中的用户（内存中没有或已过期时取本地缓存的详情），没有时为 null。
     */
    public static User getUserInfoFromCache(long uid) {
        return UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
    }
}
