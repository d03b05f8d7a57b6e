/*
 * Holds the segment list of one replay and the replay's total length, as read by Jackson from the
 * keys "items" and "total".
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ReplaySegmentList implements Serializable {
    /**
     * 回播子片列表
     */
    @JsonProperty("items")
    public List<ReplaySegment> items;
    /**
     * 回播该场回放的时间总长度
     */
    @JsonProperty("total")
    public long total;

    /**
     * The fields are also public, so this getter and direct field access return the same list. It
     * is null when the JSON has no "items".
     */
    public List<ReplaySegment> getItems() {
        return items;
    }

    public long getTotal() {
        return total;
    }

    public void setItems(List<ReplaySegment> items) {
        this.items = items;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
