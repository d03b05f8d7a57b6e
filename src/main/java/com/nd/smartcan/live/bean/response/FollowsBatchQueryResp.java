/*
 * Maps one page of anchors from a batch follow query. Count is the server's total and items is the
 * page of AnchorUser entries.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.bean.AnchorUser;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class FollowsBatchQueryResp extends MarsNetEntity {

    /**
     * Fields are public as well as having accessors, so code may read or write them either way
     * with the same effect.
     */
    @JsonProperty("count")
    public long count;

    @JsonProperty("items")
    public List<AnchorUser> items;

    public long getCount() {
        return count;
    }

    public List<AnchorUser> getItems() {
        return items;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setItems(List<AnchorUser> items) {
        this.items = items;
    }
}
