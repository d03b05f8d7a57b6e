/*
 * Contract between a replay-player screen and its presenter. The presenter loads replay data and
 * paged chat messages for a replay id. It controls playback through play, pause, resume, seek,
 * speed, segment change and reload, and reports the current position and the displayed duration.
 * The view receives the loaded replay, replay messages one at a time, prepared and network events,
 * and video time info, and supplies the player container.
 */
package com.nd.smartcan.live.ui.presenter;

import android.view.ViewGroup;

import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.ReplayMessageEntity;
import com.nd.smartcan.live.bean.ReplaySegment;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;
import com.nd.smartcan.live.ui.widget.remindview.Style;

/**
 * 回播放播放契约类
 */
public interface ISmartLiveReplayContract {
	interface Presenter extends BaseContractPresenter {

        void start();

	    void requestReplayData(String replayId);

        void play();

        boolean hasNet();

        void pause();

		void resume();

		void share2Social();

		void requestMessagesData(String replayId, int startTime, int length, int pageIndex,
				int pageSize);

		int getCurrentPosition();

		/**
		 * seekTo is overloaded for int and float positions, so a call with a literal selects the
		 * overload by the literal's type.
		 */
		void seekTo(int msec);

		int getDisplayDuring();

		void setPlaySpeed(float speed);

		void seekTo(float msec);

		void changeSegmentData(ReplaySegment replaySegment);

		void reload();
    }

	interface View extends BaseContractView {

		void remindUser(Style recentSpeak);
		
		Style getCurrentRemindStyle();

        void onNetChange(ConnectivityStatus status);

		void callMainForceExit();

        void replayLoadComplete(ReplayEntity replayEntity);

        void toast(int resId);

		ViewGroup getPlayerContainerViewGroup();

		void addReplayMessage(ReplayMessageEntity replayMessageEntity);
		
		void onLivePrepared();

		void setBannerVisibility(int visibility);

		void startReplay(String videoUrl, String title);
		
		void synchronizeVideoInfo(int currentTime, int totalTime);
    }
}
