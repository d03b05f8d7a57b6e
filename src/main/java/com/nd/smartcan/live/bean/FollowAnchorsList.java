/*
 * Jackson-bound, serializable page of followed anchors holding a count and the SimpleAnchor items;
 * unknown JSON keys are ignored.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class FollowAnchorsList implements Serializable {

    @JsonProperty("count")
    public long count;
    @JsonProperty("items")
    public List<SimpleAnchor> items;


}
