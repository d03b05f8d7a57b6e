/*
 * Common presenter contract: each presenter releases its resources through destroy.
 */
package com.nd.smartcan.live.chatroom.core.base.presenter;

/**
 * 基础Presenter
 */
public interface BaseContractPresenter {

    void destroy();

}
