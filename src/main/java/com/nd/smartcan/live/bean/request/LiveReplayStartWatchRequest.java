/*
 * Body of the start-replay request. Jackson writes a single plat string under the key plat, and
 * the constructor sets it once with no setter to change it.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 开始观看回放 请求
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveReplayStartWatchRequest extends MarsNetEntity {

    @JsonProperty("plat")
    private String plat;

    public LiveReplayStartWatchRequest(String plat) {
        this.plat = plat;
    }

    public String getPlat() {
        return plat;
    }
}
