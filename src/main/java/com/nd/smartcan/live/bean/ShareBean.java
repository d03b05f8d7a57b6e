/*
 * Carries the app name, button label and logo URL for sharing, read by Jackson from snake_case
 * JSON keys. Each field is a plain string with a getter and a setter.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ShareBean implements Serializable {

    /**
     * Any of the three strings is null when its key is missing from the JSON. The getters pass
     * null through unchanged, so display code must handle it.
     */
    @JsonProperty("app_name")
    private String app_name;
    @JsonProperty("button_name")
    private String button_name;
    @JsonProperty("logo_url")
    private String logo_url;

    public String getApp_name() {
        return app_name;
    }

    public String getButton_name() {
        return button_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }
}
