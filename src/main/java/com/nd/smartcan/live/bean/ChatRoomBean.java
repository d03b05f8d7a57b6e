/*
 * Serializable pair of chat room settings bound from JSON by Jackson. Each is an int flag about
 * history messages, exposed through plain getters and setters.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Extra JSON keys are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ChatRoomBean implements Serializable {

    /**
     * sync_replay_history_message : 1
     * view_history_message : 1
     */

    @JsonProperty("sync_replay_history_message")
    private int sync_replay_history_message;
    @JsonProperty("view_history_message")
    private int view_history_message;

    /**
     * Values are returned as received; nothing here limits them to 0 or 1.
     */
    public int getSync_replay_history_message() {
        return sync_replay_history_message;
    }

    public int getView_history_message() {
        return view_history_message;
    }

    public void setSync_replay_history_message(int sync_replay_history_message) {
        this.sync_replay_history_message = sync_replay_history_message;
    }

    public void setView_history_message(int view_history_message) {
        this.view_history_message = view_history_message;
    }
}
