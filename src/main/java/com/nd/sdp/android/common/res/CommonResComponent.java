/*
 * Registers an app-factory component that performs no work: init and destroy do nothing, page
 * requests are ignored, and no page is ever provided.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * @ClassName: CommonResComponent
 * @Description:先占坑儿
 **/
public class CommonResComponent extends ComponentBase {

    /**
     * 初始化组件
     */
    @Override
    public void onInit() {

    }

    /**
     * 销毁组件前的回调
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 处理跳转指定URI的页面请求--
     *
     * @param context 上下文
     * @param uri     UI地址
     */
    @SuppressWarnings("unchecked")
    @Override
    public void goPage(Context context, PageUri uri) {

    }

    /**
     * Ignores the request and never calls icallback, so a caller waiting for a result gets none.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void goPageForResult(PageUri uri, ICallBackListener icallback) {

    }

    /**
     * 查询指定 URI的页面构造器
     *
     * @param uri UI地址
     * @return 页面构造器
     */
    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        // Returns null for every context and URI.
        return null;
    }
}
