/*
 * Describes a product as delivered in JSON: name, description, ID, price, status and type, plus an
 * update time kept as a string and the width and height of its image. The fields are public and
 * bound by @JsonProperty, and unknown keys are ignored.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 产品对象
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Serializable {
    public Product() {

    }

    @JsonProperty("desc")
    public String desc;//描述

    @JsonProperty("height")
    public int height;//对应图片高度

    @JsonProperty("name")
    public String name;//名称

    @JsonProperty("pid")
    public int pid;//产品ID

    @JsonProperty("price")
    public float price;//价格

    @JsonProperty("status")
    public int status;

    @JsonProperty("type")
    public int type;

    @JsonProperty("update_time")
    public String update_time; //更新时间


    @JsonProperty("width")
    public int width; //对应图片宽度
}
