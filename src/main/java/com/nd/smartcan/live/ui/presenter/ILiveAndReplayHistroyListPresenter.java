/*
 * Contract for the live and replay history list. The view receives broadcasts together with a
 * server time for each full or appended page, plus refresh, end-of-data and error signals on the
 * UI thread, and the presenter also offers deleting all history.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.VideoLiveBroadcast;

import java.util.List;

public interface ILiveAndReplayHistroyListPresenter {
    interface View {

        @UiThread
        void setRefreshing();

        @UiThread
        void setListData(@NonNull List<VideoLiveBroadcast> data, long server_time);

        @UiThread
        void addListData(List<VideoLiveBroadcast> data, long server_time);

        @UiThread
        void refreshComplete();

        @UiThread
        void error(Throwable throwable);

        @UiThread
        void setNoMoreData();
    }

    void onDestroy();


    void getLiveHistroyList();

    void getMoreLiveHistroyList(int page);

    void deleteAllLiveHistroyLst();

}
