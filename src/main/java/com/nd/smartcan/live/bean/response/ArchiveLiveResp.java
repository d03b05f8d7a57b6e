/*
 * Maps a server reply down to the single bid value. Every other key in the JSON is skipped because
 * unknown properties are ignored.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.io.Serializable;

/**
 * @classDescription  视频直播结束后映射MarsResponse
 */
@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class ArchiveLiveResp extends MarsNetEntity implements Serializable {
    /**
     * Jackson fills this from the JSON key bid; it stays null when the reply has no such key.
     */
    @JsonProperty("bid")
    private String bid;

    public ArchiveLiveResp() {
    }

    public String getBid() {
        return bid;
    }

}
