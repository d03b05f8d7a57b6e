/*
 * Maps a reply that returns a replay id as a plain int, unlike the string replay_id in the
 * start-watch reply.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class ReplayIdResp extends MarsNetEntity{


    /**
     * Defaults to 0 when the key is absent, which code cannot tell apart from a real id of 0.
     */
    @JsonProperty("replay_id")
    public int replay_id;


    public int getReplay_id() {
        return replay_id;
    }

    public void setReplay_id(int replay_id) {
        this.replay_id = replay_id;
    }

}
