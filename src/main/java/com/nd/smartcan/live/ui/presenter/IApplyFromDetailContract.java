/*
 * Contract between the apply form detail view and its presenter. The presenter loads page data or
 * the org config and voids the application, and the view receives the results through separate
 * callbacks for void success, void failure and load failure.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

public class IApplyFromDetailContract {


    public interface Presenter extends BaseContractPresenter {

        void getOrgConfig();

        void abandon();

        void requestPageData();

    }


    public interface View extends  BaseContractView {

        void abandonSuccess();

        void abandonError();

        void onGetOrgConfig(OrgConfigResp orgConfigResp);

        void setPageData(ApplyForm applyForm,long serverTime,OrgConfigResp orgConfigResp);

        void loadError();

    }


}
