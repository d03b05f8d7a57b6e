/*
 * Maps one page of province and city entries from a batch region query. Count is the server's
 * total and items the entries returned.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.bean.ProvinceCity;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class RegionsBatchQueryResp extends MarsNetEntity {

    /**
     * A long with public access; it reads 0 when the key is absent.
     */
    @JsonProperty("count")
    public long count;

    /**
     * Public and reachable through the accessors as well; null when the reply has no items.
     */
    @JsonProperty("items")
    public List<ProvinceCity> items;

    public long getCount() {
        return count;
    }

    public List<ProvinceCity> getItems() {
        return items;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setItems(List<ProvinceCity> items) {
        this.items = items;
    }
}
