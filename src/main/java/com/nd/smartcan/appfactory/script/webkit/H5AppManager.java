/*
 * Turns page requests into launches of WebViewActivity. A request goes through getPage, which
 * builds an Intent only when the PageUri protocol is http, https, online or local. goPage starts
 * that Intent, and goPageForResult starts it for a result from the listener's Activity. Before a
 * page is built, the X5 web core is initialised, unless QbSdk reports it ready. initialWebViewCore
 * can also run that setup on AppFactory's executor. The H5EventCenterManager built here gets this
 * manager, so events can trigger core setup, and onDestroy tears down the shared JsBridgeManager
 * singleton.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Map;

/**
 * APP 页面管理
 */
public final class H5AppManager implements IResourceProtocol, IWebViewCoreInitial {

    private final String TAG = "H5AppManager";
    /**
     * Returned by getEventCenterManager; it holds a reference back to this manager so that events
     * can call initialWebViewCore.
     */
    private H5EventCenterManager h5EventCenterManager = null;

    private AppFactoryConfig setConfiguration;

    /**
     * 构造函数
     */
    public H5AppManager(AppFactoryConfig setConfiguration) {
        this.setConfiguration = setConfiguration;
        h5EventCenterManager = new H5EventCenterManager(this);
    }

    @Override
    public void initialize(Map<String, Object> params) {
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        return h5EventCenterManager;
    }

    /**
     * Yields a wrapper only for the four listed protocols. A null page, any other protocol (for
     * example "ftp"), or a failure to fill the Intent extras all give null.
     */
    @Override
    public PageWrapper getPage(Context cnt, PageUri page) {

        Context context = cnt;
        if (null != cnt)// whenever get WebviewActivity,init X5 WebCore
        {
            // The application context is used both for core setup and for the Intent. A null cnt
            // stays null, and initialWebViewCore then returns at once.
            context = cnt.getApplicationContext();
        }
        // With false the X5 setup runs on the calling thread, so it is in place before
        // WebViewActivity is launched.
        initialWebViewCore(context, false);//在goPage/getPage之前初始化X5内核

        if (null != page) {
            Logger.i(TAG, "goPage, pageUri=" + page.getPageUrl());
        }
        // A null page gives a null protocol, which matches none of the four names, so the method
        // returns null.
        String protocol = page == null ? null : page.getProtocol();
        if ("http".equals(protocol) || "https".equals(protocol)
                || "online".equals(protocol) || "local".equals(protocol))
        {
            PageWrapper pageWrapper = new PageWrapper(WebViewActivity.class.getName());
            Intent startIntent = new Intent(context, WebViewActivity.class);
            // The Intent already carries its target class; WebViewUtils adds the page data as
            // extras, and a false result means no page is returned.
            boolean bSuccess = WebViewUtils.setStartIntentExtra(context, page, startIntent);
            if (!bSuccess) {
                return null;
            }
            pageWrapper.setIntent(startIntent);
            return pageWrapper;
        }
        return null;
    }

    @Override
    public void goPage(Context context, PageUri page) {
        if (context != null) {
            // The application context is not an Activity, so the check below adds
            // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
            // outside an Activity.
            context = context.getApplicationContext();
        }
        initialWebViewCore(context, false);
        PageWrapper pageWrapper = getPage(context, page);
        if (pageWrapper != null) {
            // With a null context the wrapper is still built, but nothing is started.
            if (context != null) {
                // 这里获取的intent有可能 会带有extra数据，所以不能再new Intent
                Intent intent = pageWrapper.getIntent();
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Logger.i(TAG, "goPage context is not Activity");
                }
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        // Both the page and the listener are needed: the listener supplies the Activity that
        // receives the result and the request code that tags it.
        if (page == null || callBackListener == null) {
            Logger.w(TAG, "goPageForResult page is null or callBackListener is null");
            return;
        }
        Activity context = callBackListener.getActivityContext();
        if (context == null) {
            Logger.w(TAG, "context is null");
            return;
        }
        if (!(context instanceof Activity)) {
            Logger.w(TAG, "goPageForResult context is not Activity");
            return;
        }
        PageWrapper pageWrapper = getPage(context, page);
        if (pageWrapper != null) {
            // The result returns to this Activity's onActivityResult under the listener's request
            // code.
            context.startActivityForResult(pageWrapper.getIntent(),
                    callBackListener.getRequestCode());
        }

    }

    //初始化WebView Core，有些特殊业务场景，需要X5内核分开初始化
    @Override
    public void initialWebViewCore(Context context, boolean bInThread) {

        // A null context skips setup entirely, so the core stays uninitialised until a later call
        // passes a context.
        if (context == null) {
            return;
        }
        final Context mContext = context.getApplicationContext();
        // Once QbSdk reports the core as initialised, repeated calls from getPage, goPage and
        // events cost only this check.
        if (QbSdk.isTbsCoreInited()) {
            return;
        }
        String szLog = "initX5 内核在goPage/getPage 中触发就是UI线程否则是工作线程, runInThread " + bInThread;
        // true hands the work to AppFactory's executor and returns at once; false blocks the
        // caller until initX5Environment returns.
        if (bInThread) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    initX5Environment(mContext);
                }
            };
            AppFactory.instance().getExecutor().execute(task);
        } else {
            initX5Environment(mContext);
        }
    }

    /**
     * Passes the application context to QbSdk. The callback does nothing beyond building a log
     * string, so callers are not told when setup finishes.
     */
    private void initX5Environment(Context context) {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Loaded) {
                // x5內核初始化完成的回调
                String szLog = "initX5Environment...onViewInitFinished." + isX5Loaded;
            }

            @Override
            public void onCoreInitFinished() {
            }

        };
        QbSdk.initX5Environment(context, cb);
    }

   /**
     * 当HotApp实例销毁时调用
     */
    @Override
    public void onDestroy() {
        // Clears the JsBridgeManager singleton that WebViewActivityHelper fills with JS modules
        // and menus.
        JsBridgeManager.getInstance().destroy();
    }
}
