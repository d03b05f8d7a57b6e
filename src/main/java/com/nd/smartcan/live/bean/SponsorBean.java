/*
 * Holds the sponsor name that Jackson reads from the key name. With no setter, it stays null when
 * the key is absent.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 直播主办方
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SponsorBean implements Serializable {

    @JsonProperty("name")
    private String name;

    public String getName() {
        return name;
    }
}
