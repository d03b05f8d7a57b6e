package com.nd.android.im.chatroom_sdk.domain.manager.impl;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.im.chatroom_sdk.config.ChatRoomConfig;
import com.nd.android.im.chatroom_sdk.sdk.manager.model.ChatRoomUser;
import com.nd.smartcan.core.restful.ClientResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Anonymous rooms: the chat room server gives the logged-in user an id of its own there.
 */
public class AnonymousChatRoomManager extends AbstractChatRoomManager {

    @Override
    protected ChatRoomUser fetchCurrentUser() throws Exception {
        ClientResource resource = new ClientResource(ChatRoomConfig.getChatRoomUrl() + "/anonymous/users/me");
        Map<String, Object> body = new HashMap<>();
        body.put("uid", AppContext.getCurrentUserId());
        return resource.post(body, ChatRoomUser.class);
    }
}
