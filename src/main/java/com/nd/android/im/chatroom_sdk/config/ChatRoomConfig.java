package com.nd.android.im.chatroom_sdk.config;

/**
 * The chat room server's address and the content service name of its files. ChatRoomSdkEntry
 * sets them from the "com.nd.social.im" service config.
 */
public final class ChatRoomConfig {
    private static volatile String sChatRoomUrl = "";
    private static volatile String sCsServerName = "";

    private ChatRoomConfig() {
    }

    public static String getChatRoomUrl() {
        return sChatRoomUrl;
    }

    public static void setChatRoomUrl(String chatRoomUrl) {
        sChatRoomUrl = chatRoomUrl;
    }

    public static String getCsServerName() {
        return sCsServerName;
    }

    public static void setCsServerName(String csServerName) {
        sCsServerName = csServerName;
    }
}
