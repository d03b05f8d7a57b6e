/*
 * Maps the roll-call reply to the single sign_id string; it has no rule for unknown keys on the
 * class itself.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 *  签到返回实体类
 *
 */
@Keep
public class LiveRollCallResp extends MarsNetEntity {

    @JsonProperty("sign_id")
    private String sign_id;

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }
}
