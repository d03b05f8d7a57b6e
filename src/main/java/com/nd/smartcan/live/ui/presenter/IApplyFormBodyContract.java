/*
 * Pairs the presenter and view interfaces for the apply form body. The presenter fetches the
 * proposer name and a default product, and the view receives them and also provides its org config
 * and a submit request when asked.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.bean.request.ApplySubmitRequest;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

public class IApplyFormBodyContract {

    public interface Presenter extends BaseContractPresenter {

        void requestPageBaseData();

        void requestProduct();

    }


    public interface View extends BaseContractView {

        void setProposerName(String name);

        void setPresenterData(String data);

        void setProduct(Product product);

        OrgConfigResp getOrgConfig();

        ApplySubmitRequest getApplySubmitRequest();

    }


}
