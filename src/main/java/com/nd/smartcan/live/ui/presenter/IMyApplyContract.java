/*
 * Pairs a presenter and a view for a "my applications" screen. The presenter fetches a page of
 * apply forms and the organization configuration. The view receives a refreshed list, an appended
 * page, an end-of-data signal, an error, or the config response. Both sides extend the shared base
 * contract interfaces.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

import java.util.ArrayList;

public class IMyApplyContract {

    public interface Presenter extends BaseContractPresenter {

        //获取我的申请情况
        void getMyApplyList(int page);

        //获取直播机构信息
        void getOrgConfig();


    }

    public interface View extends BaseContractView {

        void onDataRefresh(ArrayList<ApplyForm> items, long serverTime);

        void onDataLoadMore(ArrayList<ApplyForm> items, long serverTime);

        void onDataLoadEnd();

        void onDataChangeError(Throwable e);

        void onGetOrgConfig(OrgConfigResp orgConfigResp);

    }
}
