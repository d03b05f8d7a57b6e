/*
 * Maps the reply that lists a user's live broadcasts as a count plus a page of VideoLiveBroadcast
 * items. Unknown keys are skipped.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @classDescription  获取我的直播视频列表MarsResponse
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class GetMyLiveResp extends MarsNetEntity implements Serializable {
    /**
     * Read on its own from the JSON key count, so it need not equal items.size(); a reply with
     * count 20 may carry just 10 items.
     */
    @JsonProperty("count")
    private int count;
    /**
     * Stays null, not empty, when the reply has no items key.
     */
    @JsonProperty("items")
    private List<VideoLiveBroadcast> items;

    public int getCount() {
        return count;
    }

    public List<VideoLiveBroadcast> getItems() {
        return items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<VideoLiveBroadcast> items) {
        this.items = items;
    }

}
