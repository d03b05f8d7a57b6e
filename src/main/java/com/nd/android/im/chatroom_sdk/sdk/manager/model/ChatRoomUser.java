package com.nd.android.im.chatroom_sdk.sdk.manager.model;

/**
 * The current user as the chat rooms know it: in an anonymous room, the id the server gave the
 * user there.
 */
public class ChatRoomUser {
    private String id;

    public ChatRoomUser() {
    }

    public ChatRoomUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ChatRoomUser{id=" + id + "}";
    }
}
