/*
 * Resolves page addresses through the app's route map and hands them to the resource protocol
 * registered for their scheme, either to build a page object, to open the page, or to open it for
 * a result. Each entry point calls checkConfiguration, maps the raw url with
 * ProtocolUtils.goPageRoute, and rejects it through isValidPageUrl before looking up an
 * IResourceProtocol. A rejection is logged and uploaded as a warning whose code tells the entry
 * points apart. goPage and goPageForResult do their work on the UI thread. When the routed page
 * needs authentication, they pass goLogin a command that repeats the same call.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Activity;
import android.content.Context;

import com.nd.android.exception.ExcLevel;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.utils.ApfUiThreadUtil;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面处理
 */
public class ApfPageImp implements IApfPage {

    private final String TAG = "ApfPageImp";
    @Override
    public PageWrapper getPage(Context context, PageUri pageUrl) {
        AppFactory.instance().checkConfiguration();

        // 查找路由配置，转化为合法的实际跳转协议
        Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
        // The routed uri, not the requested one, is validated and dispatched, so a route entry can
        // send a url to a different scheme or component.
        PageUri realPageUrl = ProtocolUtils.goPageRoute(pageUrl.getPageUrl(), routeMap);
        if (!isValidPageUrl(realPageUrl)) {
            Map<String,Object> hashMap = new HashMap<>();
            hashMap.put("module","appfactory");
            Logger.e(TAG,"当前url 协议无效或者为空，请检查!");
            // The code 1003 marks a failure in getPage, against 1002 for goPage and 1004 for
            // goPageForResult; the Exception is created fresh and carries no message.
            ExceptionUtils.uploadException("maincomponentgradle", 1003,
                    new Exception(), ExcLevel.WARN,null,hashMap);
            // An unknown or unregistered page gives null here, so callers must handle a null page.
            return null;
        }
        // Parameters from the requested uri are carried onto the routed uri before the protocol
        // builds the page.
        setParam(pageUrl,realPageUrl);
        IResourceProtocol resourceProtocol = AppFactory.instance().getProtocol(realPageUrl.getProtocol());
        return resourceProtocol.getPage(context, realPageUrl);
    }

    /**
     * Applies the source uri's own parameter object first, then the parameters parsed from its url
     * string. Either uri being null leaves the target unchanged.
     */
    private void setParam(PageUri sourcePageUri, PageUri setPageUri){
        if (sourcePageUri == null || setPageUri == null) {
            return;
        }

        setPageUri.setParam(sourcePageUri.getParam());
        Map<String, String> parms = ProtocolUtils.parseParam(sourcePageUri.getPageUrl());
        setPageUri.setParam(parms);
    }

    @Override
    public void goPage(final Context context, final String pageUrl) {
        // Every check and the navigation itself run inside the runnable given to
        // ApfUiThreadUtil.runOnUiThread.
        ApfUiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppFactory.instance().checkConfiguration();

                // 修改日志级别
                if (ProtocolUtils.changeLogLevel(context, pageUrl)) {
                    return;
                }

                // 打开debug 调试窗口
                if (ProtocolUtils.openDevTool(context, pageUrl)) {
                    return;
                }

                // 查找路由配置
                Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
                // Unlike getPage, no parameters are copied onto the routed uri here; it is
                // dispatched as routing produced it.
                PageUri realPageUri = ProtocolUtils.goPageRoute(pageUrl, routeMap);
                if (!isValidPageUrl(realPageUri)) {
                    Map<String,Object> hashMap = new HashMap<>();
                    hashMap.put("module","appfactory");
                    Logger.e(TAG,"当前url 协议无效或者为空，请检查!");
                    ExceptionUtils.uploadException("maincomponentgradle", 1002,
                            new Exception(), ExcLevel.WARN,null, hashMap);
                    return;
                }

                //	检查是否需要登录认证
                if (ProtocolUtils.needAuthCheck(realPageUri)) {
                    // After login the command posts goPage again with the original string, so
                    // routing, validation and the auth check all run a second time.
                    ApfCommand command = new ApfCommand() {
                        @Override
                        public Boolean execute() throws Exception {
                            ApfUiThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goPage(context, pageUrl);

                                }
                            });

                            return true;
                        }
                    };
                    ProtocolUtils.goLogin(context, command, false);
                } else {
                    // 判断是否Tab页面
                    if (context != null && context instanceof Activity) {
                        Activity parentActivity = ((Activity)context).getParent();
                        if (parentActivity != null && parentActivity instanceof IContainInterface) {
                            IContainInterface containInterface = (IContainInterface)parentActivity;
                            if (containInterface.hasTabPage(realPageUri.getPageUrl())) {
                                containInterface.goTabPage(realPageUri.getPageUrl());
                                return;
                            }
                        }
                    }

                    // The protocol is chosen by the routed uri's scheme, for example "cmp" for a
                    // native component.
                    IResourceProtocol resourceProtocol = AppFactory.instance().getProtocol(realPageUri.getProtocol());
                    resourceProtocol.goPage(context, realPageUri);
                    return;
                }
            }
        });
    }

    @Override
    public void goPageForResult(final PageUri pageUri, final ICallBackListener callBackListener) {
        ApfUiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check happens inside the runnable, so a null uri only logs and returns.
                if (pageUri == null) {
                    Logger.e(TAG,"当前 pageUri 为空，请检查!");
                    return;
                }

                // 判断url 可用性
                AppFactory.instance().checkConfiguration();
                //查找路由配置
                Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
                PageUri routePageUrl = ProtocolUtils.goPageRoute(pageUri.getPageUrl(), routeMap);
                if (!isValidPageUrl(routePageUrl)) {
                    Map<String,Object> hashMap = new HashMap<>();
                    hashMap.put("module","appfactory");
                    Logger.e(TAG,"当前url 协议无效或者为空，请检查! ");
                    ExceptionUtils.uploadException("maincomponentgradle", 1004,
                            new Exception(), ExcLevel.WARN,null, hashMap);
                    return;
                }

                // Schemes other than "cmp" are still opened; they only produce a warning.
                if(!"cmp".equals(routePageUrl.getProtocol())) {
                    Logger.w(TAG,"注意，goPageForResult() 原本只支持原生组件，现在也支持其他组件 " + routePageUrl.getPageUrl());
                }
                setParam(pageUri,routePageUrl);

                // 检查是否需要登录认证
                if (ProtocolUtils.needAuthCheck(routePageUrl)) {
                    // The retry calls goPageForResult directly with the original uri and the same
                    // listener, so the result still reaches the first caller's callback.
                    final ApfCommand command = new ApfCommand() {
                        @Override
                        public Boolean execute() throws Exception {
                            goPageForResult(pageUri, callBackListener);
                            return true;
                        }
                    };
                    // This method has no context parameter, so login is started with the
                    // application context.
                    ProtocolUtils.goLogin(AppFactory.instance().getApplicationContext(), command, false);
                } else {
                    IResourceProtocol resourceProtocol = AppFactory.instance().getProtocol(routePageUrl.getProtocol());
                    resourceProtocol.goPageForResult(routePageUrl, callBackListener);
                    return;
                }

            }

        });

    }

    @Override
    public boolean isValidPageUrl(PageUri url) {
        if (url == null) {
            return false;
        }

        AppFactory.instance().checkConfiguration();
        ProtocolManager mProtocolManager = AppFactory.instance().getProtocolManager();
        try {
            if (!url.isValid()) {
                Logger.e(TAG,"当前url 协议无效或者为空，请检查 " + url.getPageUrl());
                return false;
            }
            if ("cmp".equals(url.getProtocol())) {
                String mapAreaId = url.getPlugin();
                if (mProtocolManager == null) {
                    LogHandler.w(TAG,"mProtocolManager is  null");
                    return false;
                }

                IResourceProtocol resourceProtocol = mProtocolManager.getProtocol("cmp");
                if (resourceProtocol != null) {

                    // If the "cmp" protocol is not a ComponentManager, the ClassCastException is
                    // caught below and the url counts as invalid.
                    ComponentManager componentManager = (ComponentManager)resourceProtocol;
                    boolean isRegiser = componentManager.haveRegister(mapAreaId);
                    if (!isRegiser) {
                        Logger.e(TAG,"当前url 中的组件 comId=" + mapAreaId + "未注册，请检查 " + url.getPageUrl());
                        return isRegiser;
                    }
                    return isRegiser;
                }
            } else if("online".equals(url.getProtocol()) || "local".equals(url.getProtocol())) {
                String mapAreaId = url.getPlugin();
                return AppFactory.instance().componentExist(mapAreaId);
            }

            return true;
        } catch (Exception e) {
            LogHandler.w(TAG,"isValidPageUrl error " + e.getMessage());
            return false;
        }

    }

    @Override
    public boolean urlAvailable(String url) {
        try {
            //查找路由配置
            Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
            PageUri routePageUrl = ProtocolUtils.goPageRoute(url, routeMap);
            boolean urlBoolean = AppFactory.instance().isValidPageUrl(routePageUrl);
            return urlBoolean;
        } catch (Exception e) {
            LogHandler.w(TAG,"isValidPageUrl error " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean isValidPageUrl(String page_url) {
        PageUri pageUrl = new PageUri(page_url);
        return isValidPageUrl(pageUrl);
    }


}
