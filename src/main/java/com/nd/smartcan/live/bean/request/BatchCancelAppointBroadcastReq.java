/*
 * Request body whose ids Jackson writes as a json array under broadcast_ids. The constructor
 * stores the caller's list itself, not a copy, so later changes to that list show up in the body.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

/**
 * 批量取消预约 请求
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchCancelAppointBroadcastReq extends MarsNetEntity {

    @JsonProperty("broadcast_ids")
    private List<String> broadcast_ids;

    public BatchCancelAppointBroadcastReq(List<String> broadcast_ids) {
        this.broadcast_ids = broadcast_ids;
    }

    public List<String> getBroadcast_ids() {
        return broadcast_ids;
    }
}
