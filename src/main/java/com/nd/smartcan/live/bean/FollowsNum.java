/*
 * Jackson-bound, serializable wrapper for a single follow count read from the "num" key; other
 * keys are ignored.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class FollowsNum implements Serializable {


    /**
     * num : 12
     */

    @JsonProperty("num")
    public long num;
}
