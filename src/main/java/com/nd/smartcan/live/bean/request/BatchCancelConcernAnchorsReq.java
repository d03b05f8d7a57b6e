/*
 * Jackson-mapped request body that sends a list of anchor ids under the "anchor_id" key for a
 * batch operation.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class BatchCancelConcernAnchorsReq extends MarsNetEntity{
    @JsonProperty("anchor_id")
    private List<Long> anchor_id;

    public List<Long> getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(List<Long> anchor_id) {
        this.anchor_id = anchor_id;
    }

    // The no-arg constructor lets Jackson instantiate it; anchor_id stays null until set.
    public BatchCancelConcernAnchorsReq() {
    }

    public BatchCancelConcernAnchorsReq(List<Long> anchor_id) {
        this.anchor_id = anchor_id;
    }
}
