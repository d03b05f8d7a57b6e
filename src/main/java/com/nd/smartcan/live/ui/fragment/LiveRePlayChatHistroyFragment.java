/*
 * Replay chat history screen that changes only its look: it hands the parent chat fragment a
 * ChatFragmentAttr with a transparent status bar background, text colors, empty-state images and
 * the visitor nickname prefix.
 */
package com.nd.smartcan.live.ui.fragment;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.impl.im.fragment.SmartReplayChatHistroyFragment;

public class LiveRePlayChatHistroyFragment extends SmartReplayChatHistroyFragment {

    @Override
    public ChatFragmentAttr getChatFragmentAttr() {

        // Built on every call, so the nickname prefix from SmartLiveConfig is read each time this
        // method runs.
        ChatFragmentAttr chatFragmentAttr = new ChatFragmentAttr.Builder()

                .serverStatusBgColorRes(android.R.color.transparent)
                .serverStatusTextColorRes(R.color.color4)


                .emptyLayoutBgRes(R.drawable.ndl_live_play_background)
                .emptyLayoutIconRes(R.drawable.ndl_details_icon_welcome)

                .emptyLayoutTipColorRes(R.color.hawking_live_chat_empty_tip_text)


                .listNameTextColorRes(  R.color.color3)
                .listMsgTextColorRes(android.R.color.black)
                .listMsgSecondTextColorRes( R.color.color13)



                .nickNamePrefix(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix())

                .build();
        return chatFragmentAttr;
    }

}
