/*
 * Maps the record of where a user last stopped watching a replay: the replay id, the watch_time
 * position and the user id.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class ReplayWatchLastTimeRecordResp extends MarsNetEntity {


    /**
     * Integer ids here default to 0 when missing; user_id is a long so larger account numbers fit.
     */
    @JsonProperty("replay_id")
    public int replay_id;

    @JsonProperty("watch_time")
    public int watch_time;

    @JsonProperty("user_id")
    public long user_id;


    public int getReplay_id() {
        return replay_id;
    }

    public long getUser_id() {
        return user_id;
    }

    /**
     * Returns the int field widened to long, so a stored 3600 reads back as 3600L with no change
     * in value.
     */
    public long getWatch_time() {
        return watch_time;
    }

    public void setReplay_id(int replay_id) {
        this.replay_id = replay_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * Takes an int even though the getter returns long, so values beyond the int range cannot be
     * stored.
     */
    public void setWatch_time(int watch_time) {
        this.watch_time = watch_time;
    }
}
