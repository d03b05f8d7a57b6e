/*
 * Wraps a batch of headline messages from JSON: items holds the LiveTopNews entries and seqno the
 * sequence number sent with them; unknown keys are ignored.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveTopNewsList implements Serializable {
    @JsonProperty("seqno")
    public long seqno;

    @JsonProperty("items")
    public List<LiveTopNews> items;
}
