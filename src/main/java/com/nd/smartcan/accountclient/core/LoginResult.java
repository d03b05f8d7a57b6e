/*
 * Result of the UC login call. Jackson maps the snake_case response fields onto this bean, parses
 * the two time fields with UcDateDeserializer and ignores unknown fields. The nested converter
 * turns JSON into a LoginResult and does not let a parse error escape. Instead it returns an empty
 * result carrying the exception, so callers must check getException() before reading the tokens.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.smartcan.accountclient.json.UcDateDeserializer;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.util.Date;

/**
 * UC 登录（tokens）接口的结果。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResult {
    /**
     * The server's user_id is kept as a String here, while User stores its uid as a long.
     */
    @JsonProperty("user_id")
    private String uid;
    @JsonProperty("passport_id")
    private String passportId;
    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("refresh_token")
    private String refreshToken;
    @JsonProperty("mac_key")
    private String macKey;
    @JsonProperty("mac_algorithm")
    private String macAlgorithm;
    @JsonProperty("expires_at")
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date expireAt;
    @JsonProperty("server_time")
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date serverTime;
    @JsonProperty("user_items")
    private String userItems;
    /**
     * Set only by the converter when parsing fails. Jackson ignores this field, so it is never
     * read from or written to JSON.
     */
    @JsonIgnore
    private Exception exception;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getPassportId() { return passportId; }
    public void setPassportId(String passportId) { this.passportId = passportId; }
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
    public Date getServerTime() { return serverTime; }
    public void setServerTime(Date serverTime) { this.serverTime = serverTime; }
    public String getUserItems() { return userItems; }
    public void setUserItems(String userItems) { this.userItems = userItems; }
    public Exception getException() { return exception; }
    public void setException(Exception exception) { this.exception = exception; }

    /**
     * JSON 与 LoginResult 的转换。
     */
    public static class LoginResultConverter implements IJsonConverter<LoginResult> {
        @Override
        public String toJson(Object object) {
            try {
                // Uses the shared JsonUtils conversion, so the @JsonProperty names apply and the
                // ignored exception field is left out.
                return JsonUtils.obj2json(object);
            } catch (java.io.IOException e) {
                return null;
            }
        }

        @Override
        public LoginResult toObject(String json) {
            try {
                // Any exception is caught here, not only JSON errors, so this method does not
                // throw. A failed parse gives a LoginResult whose data fields are all null.
                return JsonUtils.json2pojo(json, LoginResult.class);
            } catch (Exception e) {
                LoginResult result = new LoginResult();
                result.setException(e);
                return result;
            }
        }
    }
}
