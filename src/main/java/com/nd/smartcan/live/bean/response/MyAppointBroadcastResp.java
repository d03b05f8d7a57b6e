/*
 * Answer whose ids Jackson reads from items. The field starts as an empty list, so an answer
 * without the key gives no ids instead of null. setItems replaces the list as given, which can
 * include null.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询给定直播中我已预约的 返回：已预约的直播id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class MyAppointBroadcastResp extends MarsNetEntity {

    @JsonProperty("items")
    private List<String> items = new ArrayList<>();

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
