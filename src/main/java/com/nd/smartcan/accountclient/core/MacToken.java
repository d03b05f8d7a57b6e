/*
 * Holds the token set of a logged-in session as a serializable bean. There are no @JsonProperty
 * annotations, so Jackson uses the camelCase bean property names such as accessToken and expireAt,
 * not the snake_case names of the login response. Unknown fields are skipped, and both dates are
 * read through UcDateDeserializer.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.smartcan.accountclient.json.UcDateDeserializer;

import java.io.Serializable;
import java.util.Date;

/**
 * 登录令牌：访问令牌、刷新令牌、MAC 密钥与算法、过期时间和登录时的服务器时间。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MacToken implements Serializable {
    private String accessToken;
    private String refreshToken;
    private String macKey;
    private String macAlgorithm;
    /**
     * Only deserialization is customized here; this annotation does not change how the date is
     * written.
     */
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date expireAt;
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date currentTime;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getMacKey() { return macKey; }
    public void setMacKey(String macKey) { this.macKey = macKey; }
    public String getMacAlgorithm() { return macAlgorithm; }
    public void setMacAlgorithm(String macAlgorithm) { this.macAlgorithm = macAlgorithm; }
    public Date getExpireAt() { return expireAt; }
    public void setExpireAt(Date expireAt) { this.expireAt = expireAt; }
    public Date getCurrentTime() { return currentTime; }
    public void setCurrentTime(Date currentTime) { this.currentTime = currentTime; }
}
