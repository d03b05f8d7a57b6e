/*
 * Defines an empty presenter and view pair for reminder-time selection; neither adds anything to
 * the base contract interfaces it extends.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

/**
 * 提醒时间选择 契约类
 */
public class IRemindTimeSelContract {

    public interface Presenter extends BaseContractPresenter {

    }

    public interface View  extends BaseContractView {

    }
}
