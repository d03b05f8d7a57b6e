/*
 * Contract between a live-player screen and its presenter. The presenter handles incoming IM
 * messages and starts, plays, pauses, resumes and reloads the stream. It also shares, reports
 * network availability, stops a charge timer, switches lines or video rates, and exposes the
 * current broadcast and play message. The view is told of network changes, load completion, switch
 * results, chat room and finish requests, background debug progress, reminders and banner
 * visibility. It also supplies the ViewGroup that hosts the player.
 */
package com.nd.smartcan.live.ui.presenter;

import android.view.ViewGroup;

import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.smartcan.live.bean.LivePlayMsg;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.exception.BaseException;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;
import com.nd.smartcan.live.ui.widget.remindview.Style;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 直播播放契约类
 */
public interface ISmartLivePlayerContract {
	interface Presenter extends BaseContractPresenter {
        void dealISDPMessage(ISDPMessage curMessage);

        void start();

        void share2Social();

        void play();

        boolean hasNet();

        void reload();

        void pause();

		void resume();

		void stopChargeTimer();

        // 切换线路
        void switchLine(VideoLiveBroadcast videoLiveBroadcast, boolean isSimulate);

        void switchVideoRate(int rateId, boolean isSimulate);
        
        VideoLiveBroadcast getBroadcast();
        
        public LivePlayMsg getLivePlayMsg();

    }

	interface View extends BaseContractView {
        void onNetChange(ConnectivityStatus status);

        /**
         * Reports the outcome of a line or rate switch. The BaseException parameter carries a
         * failure, and isSimulate mirrors the flag taken by the Presenter's switch methods.
         */
        void notifySwitchVideoRate(VideoLiveBroadcast videoLiveBroadcast, boolean isSimulate, BaseException e);
        
        void liveLoadComplete(LivePlayMsg livePlayMsg);

        void callMainChatRoomAccount(String chatRoomId, boolean isRemindUser, BaseException exception);

        void callMainFinish();

        void callMainForceExit();

        void callMainChatFragment(String chatRoomId, String ownerAvatarSmall, BaseException exception);

        void onBgDebugStart();

        void onBgDebugProcess(long process);

        void onBgDebugFinish();

        void setIsAudioLine(boolean value);
        
        void setVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast);       

        void toast(int resId);

		ViewGroup getPlayerContainerViewGroup();

		void remindUser(Style style, VideoLiveBroadcast videoLiveBroadcast, String recentSpeak);
		
		 void initWatchType(VideoLiveBroadcast videoLiveBroadcast);
		 
		 void setBannerVisibility(int visibility);
    }
}
