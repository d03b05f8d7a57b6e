/*
 * Pairs a scope type code with a display name, filled from JSON or built directly. The
 * two-argument constructor takes scope_type before name.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionalOptions implements Serializable {
    @JsonProperty("name")
    public String name;
    @JsonProperty("scope_type")
    public int scope_type;

    public RegionalOptions() {

    }

    public RegionalOptions(int scope_type, String name) {
        this.scope_type = scope_type;
        this.name = name;
    }
}
