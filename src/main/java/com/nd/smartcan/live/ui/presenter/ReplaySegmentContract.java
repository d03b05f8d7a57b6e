/*
 * Pairs a paged segment-list request with the view calls that receive its outcome: a first page
 * that replaces the list, later pages that are appended, a failure signal and an end-of-list
 * notice.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.ReplaySegment;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

import java.util.List;

public interface ReplaySegmentContract
{
    interface Presenter extends BaseContractPresenter
    {
        void requestSegmentList(int offset);
    }

    interface View extends BaseContractView
    {
        void setSegmentList(List<ReplaySegment> entityList);

        void addSegmentList(List<ReplaySegment> entityList);

        void requestListError();

        void notifyNoMore();
    }
}
