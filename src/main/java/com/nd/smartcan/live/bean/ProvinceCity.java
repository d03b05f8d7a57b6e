/*
 * Forms a region tree from JSON in which each node has a display label, a value and a children
 * list of the same type, so a province node carries its cities as nested ProvinceCity entries. The
 * fields are public and also exposed through getters and setters; unknown keys are ignored.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 省市级联如:北京市:北京市
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProvinceCity implements Serializable {

    public ProvinceCity() {
    }

    @JsonProperty("children")
    public List<ProvinceCity> children;

    public List<ProvinceCity> getChildren() {
        return children;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setChildren(List<ProvinceCity> children) {
        this.children = children;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @JsonProperty("label")
    public String label; //地区名称

    @JsonProperty("value")
    public String value; //地区值

}
