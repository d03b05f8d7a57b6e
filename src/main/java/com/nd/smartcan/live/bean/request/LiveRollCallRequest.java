/*
 * Request body for a live-stream sign-in. It carries the sign id, user id, user name, real name,
 * sign status and platform, each mapped by Jackson to its snake_case key. Callers fill the fields
 * through the setters before the object is serialized.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 直播签到请求参数
 */

@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class LiveRollCallRequest extends MarsNetEntity {

    @JsonProperty("sign_id")
    private  String sign_id;

    @JsonProperty("user_id")
    private String user_id;

    @JsonProperty("user_name")
    private String user_name;

    @JsonProperty("real_name")
    private String real_name;

    // The status is held as a string rather than a number, so it is sent as JSON text.
    @JsonProperty("sign_status")
    private String sign_status;

    // Defaults to "android", so the platform is sent even when the caller never calls setPlat;
    // setting null overrides it.
    @JsonProperty("plat")
    private String plat = "android";


    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getSign_status() {
        return sign_status;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
