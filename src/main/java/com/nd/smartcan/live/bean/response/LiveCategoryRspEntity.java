/*
 * Maps a list of live categories with their count. Unlike most replies here it does not extend
 * MarsNetEntity, so only items and count are held.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.bean.LiveCategoryEntity;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class LiveCategoryRspEntity {
    /**
     * Holds the category entries; null when the key is missing.
     */
    @JsonProperty("items")
    private List<LiveCategoryEntity> items ;
    @JsonProperty("count")
    private int count;

    public int getCount() {
        return count;
    }

    public List<LiveCategoryEntity> getItems() {
        return items;
    }

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the fields
     * through the setters or annotations.
     */
    public LiveCategoryRspEntity() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<LiveCategoryEntity> items) {
        this.items = items;
    }
}
