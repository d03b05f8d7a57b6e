/*
 * Holds the list of anchor ids returned when several followed anchors are cancelled at once.
 * Jackson builds it through the empty constructor and the setter, while the second constructor
 * lets code make one directly.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class BatchCancelConcernAnchorsResp extends MarsNetEntity {


    @JsonProperty("anchor_id")
    private List<Long> anchor_id;

    public List<Long> getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(List<Long> anchor_id) {
        this.anchor_id = anchor_id;
    }

    public BatchCancelConcernAnchorsResp() {
    }

    /**
     * The caller's list is stored as passed, not copied, so later changes to that list show
     * through getAnchor_id.
     */
    public BatchCancelConcernAnchorsResp(List<Long> anchor_id) {
        this.anchor_id = anchor_id;

    }
}
