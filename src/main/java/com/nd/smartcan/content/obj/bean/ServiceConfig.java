/*
 * Holds one service configuration record for Jackson: each private field is bound to a JSON key
 * through @JsonProperty, with the key strings kept in the constants, and the public no-argument
 * constructor plus plain getters and setters let the object be built, read and written field by
 * field.
 */
package com.nd.smartcan.content.obj.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * ServiceConfig
 */
public class ServiceConfig {
    /**
     * These strings must match the JSON keys exactly; most are snake_case but bucketName and
     * ployId are camelCase, so editing a constant changes which key fills the field and otherwise
     * leaves it at its default.
     */
    private static final String KEY_BUCKETNAME = "bucketName";
    private static final String KEY_CREATE_AT = "create_at";
    private static final String KEY_DEVELOPER_UID = "developer_uid";
    private static final String KEY_DIRECT = "direct";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_ENV = "env";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_HOST = "host";
    private static final String KEY_INFO = "info";
    private static final String KEY_NAME = "name";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_PLOYID = "ployId";
    private static final String KEY_ROUTER = "router";
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_STRATEGIES = "strategies";

    /**
     * The three Map fields are raw types, so Jackson fills them with untyped nested values (maps,
     * lists, strings, numbers, booleans) and nothing checks their shape.
     */
    @JsonProperty(KEY_BUCKETNAME)
    private Map bucketName;
    /**
     * The long and int fields are primitives: a key missing from the JSON leaves them at 0, which
     * cannot be told apart from an explicit 0.
     */
    @JsonProperty(KEY_CREATE_AT)
    private long create_at;
    @JsonProperty(KEY_DEVELOPER_UID)
    private long developer_uid;
    @JsonProperty(KEY_DIRECT)
    private int direct;
    /**
     * String fields stay null when their key is absent or the JSON value is null.
     */
    @JsonProperty(KEY_DOMAIN)
    private String domain;
    @JsonProperty(KEY_ENV)
    private int env;
    @JsonProperty(KEY_EXPIRES_TIME)
    private long expires_time;
    @JsonProperty(KEY_HOST)
    private String host;
    @JsonProperty(KEY_INFO)
    private String info;
    @JsonProperty(KEY_NAME)
    private String name;
    @JsonProperty(KEY_PLATFORM)
    private String platform;
    @JsonProperty(KEY_PLOYID)
    private String ployId;
    @JsonProperty(KEY_ROUTER)
    private Map router;
    @JsonProperty(KEY_SERVICE_ID)
    private String service_id;
    @JsonProperty(KEY_STRATEGIES)
    private Map strategies;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public ServiceConfig() {}

    /**
     * Map getters hand back the stored map itself, so a caller that changes it changes this
     * object.
     */
    public Map getBucketName() {
        return bucketName;
    }

    public long getCreate_at() {
        return create_at;
    }

    public long getDeveloper_uid() {
        return developer_uid;
    }

    public int getDirect() {
        return direct;
    }

    public String getDomain() {
        return domain;
    }

    public int getEnv() {
        return env;
    }

    public long getExpires_time() {
        return expires_time;
    }

    public String getHost() {
        return host;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPloyId() {
        return ployId;
    }

    public Map getRouter() {
        return router;
    }

    public String getService_id() {
        return service_id;
    }

    public Map getStrategies() {
        return strategies;
    }

    /**
     * Setters store the argument as given, with no null check or copy.
     */
    public void setBucketName(Map bucketName) {
        this.bucketName = bucketName;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setDeveloper_uid(long developer_uid) {
        this.developer_uid = developer_uid;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setExpires_time(long expires_time) {
        this.expires_time = expires_time;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPloyId(String ployId) {
        this.ployId = ployId;
    }

    public void setRouter(Map router) {
        this.router = router;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setStrategies(Map strategies) {
        this.strategies = strategies;
    }
}
