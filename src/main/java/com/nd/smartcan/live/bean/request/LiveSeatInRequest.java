/*
 * Request body for joining a live stream by invite code and password. The password is hashed as it
 * is set, so only the digest reaches the JSON.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;
import com.nd.smartcan.live.utils.MD5;

@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class LiveSeatInRequest extends MarsNetEntity {

    @JsonProperty("invite_code")
    private String invite_code;

    @JsonProperty("password")
    private String password;

    // Has no default here, unlike the other requests that preset "android".
    @JsonProperty("plat")
    private String plat;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        // Null becomes "", so the invite code key is sent as an empty string rather than null.
        this.invite_code = invite_code == null ? "" : invite_code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Null is mapped to "" before hashing, so the hash is always computed and never throws on
        // a null password.
        password = password == null ? "" : password;
        // Stores the 32-character MD5 of the platform-default-charset bytes. getPassword returns
        // this digest, and passing that digest back in would hash it again.
        this.password = MD5.getMD5Str32(password.getBytes());
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }
}
