/*
 * Wraps JSON holding a count and an items list of ReplayEntity objects; unknown keys are ignored
 * and the type is Serializable.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 回看复制软件入口数据对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ReplayHistroyList implements Serializable {

    @JsonProperty("count")
    public long count;

    @JsonProperty("items")
    public List<ReplayEntity> items;

    public ReplayHistroyList() {
    }
}
