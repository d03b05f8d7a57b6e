/*
 * Answer that Jackson reads for a single delete. id comes from the key id and is null when the
 * server leaves it out; other keys are skipped.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 删除观看记录 返回：被删除记录的业务id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveHistroyListSingleDeleteResp extends MarsNetEntity {

    @JsonProperty("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
