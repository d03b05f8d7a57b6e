/*
 * Holds a list of `VideoLiveBroadcast` items and a count, both read from JSON.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class VideoBroadcastList implements Serializable {

    @JsonProperty("items")
    public List<VideoLiveBroadcast> items;
    /**
     * Read from the JSON key "count" as a long. Nothing ties it to the size of `items`.
     */
    @JsonProperty("count")
    public long count;


}
