/*
 * Declares the main list screen's presenter calls for the grouping tab check, the org config and
 * the products, along with the view callbacks they answer with. Every View method is marked
 * @UiThread, so implementations expect to be called on the main thread.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

import java.util.List;

public interface SmartListMainContract {

    interface View extends BaseContractView {
        @UiThread
        void loadFragmentFail(String s);

        /**
         * 鉴权成功
         * @param groupCapacityEnable
         * @param settingCapacityEnable
         */
        @UiThread
        void loadFragmentSuccess(boolean groupCapacityEnable, boolean settingCapacityEnable);

        @UiThread
        void setProducts(List<Product> products);
    }

    interface Presenter extends BaseContractPresenter {
        /**
         * 鉴权分组tab
         */
        void getRbacLayout();

        /**
         * 获取org配置信息
         */
        void getOrgConfig();

        /**
         * 获取产品信息
         */
        void getProducts();
    }
}
