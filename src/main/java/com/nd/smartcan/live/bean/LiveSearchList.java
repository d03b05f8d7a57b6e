/*
 * Jackson-bound page of search results holding a total count and the LiveSearchBean items; unknown
 * keys are ignored.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveSearchList {
    @JsonProperty("count")
    public long count;
    @JsonProperty("items")
    public List<LiveSearchBean> items;
}
