/*
 * Jackson-bound, serializable triple of desc, value and remarks, with plain accessors and no
 * logic.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown JSON keys are ignored. A missing value key leaves value at 0, and missing strings stay
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveModel implements Serializable {
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("value")
    private int value;
    @JsonProperty("remarks")
    private String remarks;

    public String getDesc() {
        return desc;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
