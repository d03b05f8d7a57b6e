/*
 * Chat panel for the live play screen. It fixes the full layout mode and the colour and icon
 * attributes of the chat list. It also handles the reward and red-packet buttons. Both click
 * handlers first ask an EnterpriseLivePlayActivity host to change orientation. Then, if the host
 * implements ILiveMsgCallback, they check connectivity and either go on or show a notice.
 */
package com.nd.smartcan.live.ui.fragment;

import android.view.View;

import com.nd.sdp.liveplay.common.net.ReconnectCallback;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.LivePlayMsg;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.nd.smartcan.live.ui.activity.EnterpriseLivePlayActivity;
import com.nd.smartcan.live.ui.activity.callback.ILiveMsgCallback;
import com.nd.smartcan.live.utils.RemindUtils;

/**
 * 直播聊天界面
 */
public class EnterpriseLiveChatFragment extends SmartLiveChatFragment {

    @Override
    public SmartLiveChatFragment.MODE getLayoutMode() {
        return SmartLiveChatFragment.MODE.FULL_MODE;
    }

    @Override
    public ChatFragmentAttr getChatFragmentAttr() {
        // The visitor nickname prefix is read from SmartLiveConfig each time this is called.
        ChatFragmentAttr chatFragmentAttr = new ChatFragmentAttr.Builder()
                .serverStatusBgColorRes(android.R.color.transparent)
                .serverStatusTextColorRes(R.color.color4)
                .emptyLayoutBgRes(R.drawable.ndl_live_play_background)
                .emptyLayoutIconRes(R.drawable.ndl_details_icon_welcome)
                .emptyLayoutTipColorRes(R.color.hawking_live_chat_empty_tip_text)
                .listNameTextColorRes(R.color.color3)
                .listMsgTextColorRes(android.R.color.black)
                .listMsgSecondTextColorRes(R.color.color13)
                .nickNamePrefix(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix())
                .build();
        return chatFragmentAttr;
    }

    @Override
    public void setChatTopNewsVisibility(int visibility) {
        super.setChatTopNewsVisibility(visibility);
        // The top-news background is set again after every visibility change made by super.
        setTvChatTopNewsBG(1);
    }

    @Override
    public void onExtraClick(View view) {
        // The orientation change runs before any check, so it happens even when the reward is
        // later refused.
        if (getActivity() instanceof EnterpriseLivePlayActivity) {
            ((EnterpriseLivePlayActivity) getActivity()).changeOrientation(false);
        }
        if (getActivity() instanceof ILiveMsgCallback) {
            ILiveMsgCallback act = (ILiveMsgCallback) getActivity();
            LivePlayMsg livePlayMsg = act.getLivePlayMsg();
            // With no play message, nothing further happens, not even the offline notice.
            if (livePlayMsg != null) {
                if (new ReconnectCallback(view.getContext()).isConnected(view.getContext())) {
                    // The current user id is turned into text and compared with the anchor id. For
                    // example, user 123 matches "123", so the anchor gets a notice instead of
                    // tipping their own room.
                    if (String.valueOf(SmartLiveManager.instance.getCurrentUserID()).equals(livePlayMsg.getZhuboId())) {
                        RemindUtils.instance.showMessage(view.getContext(), R.string.live_reward_no_support_current);
                        return;
                    }
                    // Reached only when the device is connected and the user is not the anchor;
                    // the reward event is recorded here.
                    VLCEventDao.onEvent("vlc_live_reward", "打赏");
                } else {
                    RemindUtils.instance.showMessage(view.getContext(), R.string.live_reward_no_connect);
                }
            }
        }
    }


    @Override
    public void onRedpacketClick(View view) {
        if (getActivity() instanceof EnterpriseLivePlayActivity) {
            ((EnterpriseLivePlayActivity) getActivity()).changeOrientation(false);
        }
        if (getActivity() instanceof ILiveMsgCallback) {
            ILiveMsgCallback act = (ILiveMsgCallback) getActivity();
            // Unlike the reward path, this needs no play message, only a connection.
            if (new ReconnectCallback(view.getContext()).isConnected(view.getContext())) {
                //总的直播间成员
                act.getChatRoomMemberNum();
            } else {
                RemindUtils.instance.showMessage(view.getContext(), R.string.live_redpacket_no_connect);
            }
        }
    }

}
