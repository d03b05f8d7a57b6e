/*
 * Jackson reads status from the answer. A missing key leaves it false, so such an answer reads as
 * not subscribed after the operation, and unknown keys are ignored.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 预约/取消预约直播 返回：操作后是否已预约
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class AppointBroadcastResp extends MarsNetEntity {

    @JsonProperty("status")
    private boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
