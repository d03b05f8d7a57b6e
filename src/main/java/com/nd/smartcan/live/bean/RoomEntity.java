/*
 * Holds a network response from `MarsNetEntity` whose "msg_content" JSON is read into a
 * `LiveTopNewsList`.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class RoomEntity extends MarsNetEntity {

    /**
     * It stays null when the response has no "msg_content".
     */
    @JsonProperty("msg_content")
    public LiveTopNewsList msg_content;
}
