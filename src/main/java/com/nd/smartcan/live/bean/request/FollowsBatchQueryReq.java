/*
 * Request body with the ids of the users whose follow relation is queried, written as a json array
 * of numbers under user_id. The list stays null until setUser_id is called.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.List;

/**
 * 批量查询关注关系 请求
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowsBatchQueryReq extends MarsNetEntity {

    @JsonProperty("user_id")
    private List<Long> user_id;

    public List<Long> getUser_id() {
        return user_id;
    }

    public void setUser_id(List<Long> user_id) {
        this.user_id = user_id;
    }
}
