/*
 * Declares the contract between a related-lives list screen and its presenter. The view receives
 * paging, jump and archive results. The presenter loads pages, opens a live or its replay, and
 * archives a live.
 */
package com.nd.smartcan.live.ui.presenter;

import android.content.Context;

import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

import java.util.ArrayList;

public interface MyRelateLiveListContact {

    interface View extends BaseContractView {

        void onJumpSuccess();
        void onJumpFail(Throwable e);
        void onDataRefresh(ArrayList<VideoLiveBroadcast> items, long currentTime);
        void onDataLoadMore(ArrayList<VideoLiveBroadcast> items, long currentTime);
        void onDataLoadEnd();
        void onArchiveSuccess(String liveBid);
        void onArchiveFail(Throwable e);
        void onDataChangeError(Throwable e);




    }

    interface Presenter extends BaseContractPresenter {

        void onJump(Context context, VideoLiveBroadcast bean);
        /**
         * The offset is an item count, and isArchive selects archived lives rather than present
         * ones.
         */
        void getList(int offset, boolean isArchive);
        void archive(String liveBid);

    }






}
