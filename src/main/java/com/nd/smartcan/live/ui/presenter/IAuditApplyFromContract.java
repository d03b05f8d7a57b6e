/*
 * Contract for auditing an application. The presenter loads page data and submits pass or refuse
 * decisions with a reason, and the view receives the form, reports load or audit errors, and is
 * told when refusal input is rejected locally.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

public class IAuditApplyFromContract {

    public interface Presenter extends BaseContractPresenter {

        void requestPageData();

        void passApply(String reason);

        void refuseApply(String reason);


    }


    public interface View extends BaseContractView{

        void auditSuccess(boolean isPass,String reason);

        void auditError();

        void commitErrorData();


        void setPageData(ApplyForm applyForm, long serverTime, OrgConfigResp orgConfigResp);

        void loadError();


    }

}
