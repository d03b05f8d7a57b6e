/*
 * Wraps a page of replays from JSON: total is the reported count and items the ReplayEntity
 * entries; unknown keys are ignored. Unlike the other list wrappers, it is not Serializable.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 回看列表数据对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ReplayList {
    public ReplayList() {
    }

    @JsonProperty("total")
    public long total;

    @JsonProperty("items")
    public List<ReplayEntity> items;

}
