/*
 * Jackson-mapped request body that sends a list of region codes under the "codes" key for a batch
 * lookup.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class RegionsBatchQueryReq extends MarsNetEntity{
    // A raw List, so the element type is not checked; elements are serialized as whatever type the
    // caller put in.
    @JsonProperty("codes")
    private List codes;

    public List getCodes() {
        return codes;
    }

    public void setCodes(List codes) {
        this.codes = codes;
    }

    public RegionsBatchQueryReq(List codes) {
        this.codes = codes;
    }
}
