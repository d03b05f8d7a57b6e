/*
 * Jackson-bound page of banners holding a count plus the list of BannerEntity items; unknown keys
 * are ignored.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class BannerEntityList extends MarsNetEntity {
    @JsonProperty("count")
    public long count ;
    @JsonProperty("items")
    public List<BannerEntity> items;

}
