/*
 * Describes one option for the insertion time: an id `sid` and an integer `name`. Jackson builds
 * it only through the annotated two-argument constructor.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @Description 插入时间选项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SlotTimeBean implements Serializable {
    @JsonProperty("sid")
    public int sid = 1;
    @JsonProperty("name")
    public int name;

    /**
     * This is the only constructor, so Jackson must use it, with each parameter bound to its JSON
     * key. It assigns both fields.
     */
    @JsonCreator
    public SlotTimeBean(@JsonProperty("sid") int sid, @JsonProperty("name") int name) {
        this.sid = sid;
        this.name = name;
    }
}
