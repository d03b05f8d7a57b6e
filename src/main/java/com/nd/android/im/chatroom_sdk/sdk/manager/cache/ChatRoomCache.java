package com.nd.android.im.chatroom_sdk.sdk.manager.cache;

import com.nd.android.im.chatroom_sdk.config.ChatRoomConfig;
import com.nd.android.im.chatroom_sdk.sdk.core.chatroom.ChatRoom;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat rooms asked of the chat room server so far, by id.
 */
public class ChatRoomCache {
    private final Map<String, ChatRoom> mRooms = new ConcurrentHashMap<>();

    /**
     * The kept room, else the server's (null when it has none or can't be reached).
     */
    public ChatRoom getChatRoom(String roomId) {
        if (roomId == null) {
            return null;
        }
        ChatRoom room = mRooms.get(roomId);
        if (room != null) {
            return room;
        }
        ClientResource resource = new ClientResource(ChatRoomConfig.getChatRoomUrl() + "/chatrooms/${id}");
        resource.bindArgument("id", roomId);
        try {
            room = resource.get(ChatRoom.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
        if (room == null || room.getId() == null) {
            return null;
        }
        mRooms.put(roomId, room);
        return room;
    }

    public void clear() {
        mRooms.clear();
    }
}
