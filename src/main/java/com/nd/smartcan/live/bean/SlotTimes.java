/*
 * Reads one live time slot from json with Jackson, matching each int field to the key of the same
 * name and skipping unknown keys. A key missing from the json leaves its field at 0, which for
 * order is the all-day slot.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 机构配置的直播时间段：order 0 全天，1 上午，2 下午；start/end 为小时
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SlotTimes implements Serializable {

    @JsonProperty("order")
    private int order;
    @JsonProperty("start")
    private int start;
    /**
     * Kept as given: nothing here checks that end falls after start or inside 0 to 24.
     */
    @JsonProperty("end")
    private int end;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
