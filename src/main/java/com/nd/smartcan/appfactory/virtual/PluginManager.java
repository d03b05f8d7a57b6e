/*
 * Handles the plugin protocol by translating a plugin URI into a real page URL with
 * PlugInUtils.parsePlugin. It then forwards the page lookup or navigation to AppFactory under that
 * URL. Lifecycle hooks do nothing, and no event center is provided.
 */
package com.nd.smartcan.appfactory.virtual;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.Map;

/**
 * 插件管理类
 * 
 * 
 */
public class PluginManager implements IResourceProtocol {

    @Override
    public void onDestroy() {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri url) {
        String realUrl = PlugInUtils.parsePlugin(url);

        // A result that still starts with "plugin" after trimming is dropped like a null one, so a
        // plugin URL is never forwarded to AppFactory as another plugin URL. The caller then gets
        // null.
        if (null != realUrl && !realUrl.trim().startsWith("plugin")) {
            return AppFactory.instance().getPage(context, new PageUri(realUrl));
        } else {
            return null;
        }
    }

    @Override
    public void goPage(Context context, PageUri url) {
        String realUrl = PlugInUtils.parsePlugin(url);

        // An unresolved URL is ignored silently: no navigation happens and nothing is reported.
        if (null != realUrl && !realUrl.trim().startsWith("plugin")) {
            AppFactory.instance().goPage(context, realUrl);
        }
    }

    @Override
    public void goPageForResult(PageUri url, ICallBackListener l) {
        AppFactory.instance().getApplicationContext();
        String realUrl = PlugInUtils.parsePlugin(url);

        // When resolution fails, the listener is never called.
        if (null != realUrl && !realUrl.trim().startsWith("plugin")) {
            AppFactory.instance().goPageForResult(new PageUri(realUrl), l);
        }

    }

    @Override
    public void initialize(Map<String, Object> context) {

    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        return null;
    }

}
