/*
 * Jackson-mapped request body that sends a list under the "anchor_id" key for a batch follow
 * operation.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class FollowsBatchOperationReq extends MarsNetEntity{
    // A raw List, so the element type is not checked; each element is serialized as whatever type
    // the caller put in.
    @JsonProperty("anchor_id")
    private List anchor_id;

    public List getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(List anchor_id) {
        this.anchor_id = anchor_id;
    }

    public FollowsBatchOperationReq(List anchor_id) {
        this.anchor_id = anchor_id;
    }
}
