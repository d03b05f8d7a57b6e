/*
 * Holds a graphic captcha read from the JSON fields "t" (the verification id) and "f" (the image
 * path); getUrl builds the full image URL by prefixing the path with the "CaptchaBaseUrl" global
 * HTTP argument.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * 图形验证码
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Captcha {

    /**
     * 用于验证的ID
     */
    @JsonProperty("t")
    private String tId;

    /**
     * 用于验证的图形URL
     */
    @JsonProperty("f")
    private String url;

    @JsonIgnore
    public String getTId() {
        return tId;
    }

    @JsonIgnore
    public String getUrl() {
        // When "CaptchaBaseUrl" is not set, the base is empty and the stored path is returned on
        // its own.
        return getCaptchaBaseUrl() + url;
    }

    private String getCaptchaBaseUrl() {
        String baseUrl = "";
        Object baseUrlObj = GlobalHttpConfig.getArgument("CaptchaBaseUrl");
        if (baseUrlObj != null) {
            baseUrl = baseUrlObj.toString();
        }
        return baseUrl;
    }
}
