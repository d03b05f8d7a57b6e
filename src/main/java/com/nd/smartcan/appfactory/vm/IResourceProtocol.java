/*
 * The contract each page protocol implements. It is set up from a parameter map, builds a page
 * object or navigates to a page by PageUri (optionally reporting back through a listener), exposes
 * its own event center and releases its resources in onDestroy.
 */
package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.Map;

/**
 * 一种页面协议（原生组件、网页、React、插件）的实现：打开页面与事件中心。
 */
public interface IResourceProtocol {
    void initialize(Map<String, Object> params);

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener listener);

    IEventCenterManager getEventCenterManager();

    void onDestroy();
}
