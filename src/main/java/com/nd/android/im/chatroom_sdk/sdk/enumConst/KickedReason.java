package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * Why the user left a chat room: removed by an administrator, logged in elsewhere, or the room was
 * closed. The chat room's kick-off notice names it in its content.
 */
public enum KickedReason {
    KICKED_BY_ADMIN,
    KICKED_BY_SELF,
    KICKED_BY_DESTORY;

    /**
     * The reason the content names, or null for other content.
     */
    public static KickedReason getReason(String content) {
        for (KickedReason reason : values()) {
            if (reason.name().equalsIgnoreCase(content == null ? "" : content.trim())) {
                return reason;
            }
        }
        return null;
    }
}
