package com.nd.android.im.chatroom_sdk.sdk.core.chatroom;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A chat room as the chat room server gives it: its id and how many are in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoom {
    @JsonProperty("id")
    private String id;
    @JsonProperty("member_count")
    private int memberCount;

    public String getId() {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
