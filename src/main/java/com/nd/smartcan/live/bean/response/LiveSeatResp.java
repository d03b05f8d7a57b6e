/*
 * Shared answer of the seat calls. Jackson fills hid from the key hid, which stays null if absent,
 * and ignores every other key.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 入座/离座/观看记录 返回：座位（观看记录）id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveSeatResp extends MarsNetEntity {

    @JsonProperty("hid")
    private String hid;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }
}
