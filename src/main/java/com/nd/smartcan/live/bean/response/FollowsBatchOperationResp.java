/*
 * Maps a batch follow reply to its anchor_id list and skips any other keys the server sends.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

/**
 *
 * 接口返回数据
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class FollowsBatchOperationResp extends MarsNetEntity{

    /**
     * The list is raw, so Jackson picks each element's type from the JSON value, for example
     * Integer or Long for numbers.
     */
    @JsonProperty("anchor_id")
    private List anchor_id;

    public List getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(List anchor_id) {
        this.anchor_id = anchor_id;
    }
}
