/*
 * Plugs chat room support into the core IM layer when init runs. It registers a message receiver,
 * a conversation creator and a conversation class under the chat room entity group value. It then
 * registers five business processors, each with a fixed numeric id, and a chat room message
 * handler. Last, it reads the chat room URL and CS server name from the app's service config.
 * clear() resets the transport and manager state through SdkInstanceHolder.
 */
package com.nd.android.im.chatroom_sdk;

import android.content.Context;
import androidx.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.impl.creator.ConversationCreatorRegistry;
import com.nd.android.coresdk.message.messageReceiver.MessageHandlerRegistry;
import com.nd.android.coresdk.message.messageReceiver.MessageReceiverManager;
import com.nd.android.im.chatroom_sdk.config.ChatRoomConfig;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomConversation;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomConversationCreator;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomMessageHandler;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomMessageReceiver;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomCreateProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomJoinProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomMemberProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomNoticeProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomQuitProcessor;
import com.nd.sdp.im.imcore.processor.ProcessorManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import im.sdk.android.entry.base.SdkEntry;

import nd.sdp.android.im.core.im.conversation.ConversationFactory;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

@Keep
public class ChatRoomSdkEntry implements SdkEntry {
    /**
     * Property keys looked up in the service config bean; PROPERTY_CHAT_ROOM holds the chat room
     * URL.
     */
    private static final String PROPERTY_CHAT_ROOM_CS_SERVER_NAME = "CHAT_ROOM_CS_SERVER_NAME";
    private static final String PROPERTY_CHAT_ROOM = "CHAT_ROOM_URL";

    @Override
    public void init(Context context) {
        // 注入聊天室消息处理接收处理器
        Instance.get(MessageReceiverManager.class).registerReceiver(
                EntityGroupType.CHATROOM.getValue(), new ChatRoomMessageReceiver());
        //注册会话构造器
        Instance.get(ConversationCreatorRegistry.class).register(EntityGroupType.CHATROOM.getValue(),
                new ChatRoomConversationCreator());
        //聊天室业务处理器注册
        ProcessorManager.getInstance().register(new ChatRoomCreateProcessor(context, 20003));
        ProcessorManager.getInstance().register(new ChatRoomJoinProcessor(context, 20004));
        ProcessorManager.getInstance().register(new ChatRoomQuitProcessor(context, 20005));
        ProcessorManager.getInstance().register(new ChatRoomMemberProcessor(context, 20006));
        ProcessorManager.getInstance().register(new ChatRoomNoticeProcessor(context, 20007));

        // 注册ChatRoomConversation
        ConversationFactory.registerConversationClass(EntityGroupType.CHATROOM.getValue(), ChatRoomConversation.class);

        //get chatroom url
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // 注册聊天室处理器
        Instance.get(MessageHandlerRegistry.class).register(new ChatRoomMessageHandler());

        // The config is optional; with no manager, no bean or empty values, ChatRoomConfig keeps
        // whatever it held before.
        if (configManager != null) {
            IConfigBean bean = configManager.getServiceBean("com.nd.social.im");
            if (bean != null) {
                // The default of null means a missing key yields null, which TextUtils.isEmpty
                // treats as empty, so nothing is set.
                String chatRoomRUL = bean.getProperty(PROPERTY_CHAT_ROOM, null);
                if (!TextUtils.isEmpty(chatRoomRUL)) {
                    ChatRoomConfig.setChatRoomUrl(chatRoomRUL);
                }
                String csServerName = bean.getProperty(PROPERTY_CHAT_ROOM_CS_SERVER_NAME, null);
                if (!TextUtils.isEmpty(csServerName)) {
                    ChatRoomConfig.setCsServerName(csServerName);
                }
            }
        }
    }

    @Override
    public void clear() {
        // Only resets transport and manager state; nothing registered in init is unregistered
        // here.
        SdkInstanceHolder.INSTANCE.clear();
    }
}
