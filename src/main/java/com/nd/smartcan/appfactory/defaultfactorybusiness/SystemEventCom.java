/*
 * Turns system happenings into app-wide events through triggerEventAsync: network connectivity
 * changes, the Home key, login and logout. The network listener is registered two seconds after
 * afterInit and removed in onDestroy, while the page navigation methods do nothing.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.logUIMonitor.LogUIMonitorUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.NetWorkMonitor;

/**
 * 系统事件处理类.
 * <li>当前包含(已经处理的系统事件)：网络状态监听、Home键被触发、登录和注销
 */
public final class SystemEventCom extends ComponentBase {

    private NetWorkMonitor.INetWorkStatusChangeListener listener;
    @Override
    public void afterInit() {
        // Registration runs 2000 ms later on the UI handler, so connectivity changes before then
        // are not reported.
        AppFactory.instance().getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener = new NetWorkMonitor.INetWorkStatusChangeListener() {

                    @Override
                    public void onNetWorkChange(boolean isConnected) {
                        // Changes are forwarded only once AppFactory reports it is initialized;
                        // earlier ones are dropped.
                        if (AppFactory.instance().isInited()) {
                            MapScriptable data = new MapScriptable();
                            data.put("key_is_network_connection", isConnected);
                            triggerEventAsync(getContext(), "android.net.conn.CONNECTIVITY_CHANGE", data);
                        }
                    }
                };
                NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
            }
        }, 2000);
    }
    @Override
    public void onInit() {
        // empty

    }

    @Override
    public void onDestroy() {
        // 避免内存泄露,注销网络状态监听
        NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        // empty
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener event) {
        // empty

    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return null;
    }

    /**
     * Home键被触发时发送系统事件
     * @param context 上下文对象
     * @param reason 启动原因
     */
    public void onSwitchAppAsync(Context context, String reason) {
        // The context argument is not used; the event is raised with the component's own context.
        MapScriptable data = new MapScriptable();
        data.put("reason", reason);
        triggerEventAsync(super.getContext(), "event_system_home_on_click", data);
    }

    /**
     * 登录事件.
     * @param context 		上下文对象
     * @param data			登录数据
     */
    public void sentLoginEvent(final Context context, final MapScriptable data) {
        // Both the event and the stored login data happen 2000 ms later on the UI handler, with
        // the event raised before LogUIMonitorUtils receives the data.
        AppFactory.instance().getUiHandler().postDelayed(new Runnable() {
            public void run() {
                triggerEventAsync(getContext(), "KEY_ADAPTER_LONIN_EVENT", data);
                // 设置登录数据
                LogUIMonitorUtils.setUcLoginData(data);
            }
        }, 2000);
    }

    /**
     * 退出登录事件.
     * @param context 		上下文对象
     * @param data			退出登录Json串
     */
    public void sentLogOutEvent(Context context, MapScriptable data) {
        // Unlike login, logout is raised at once with no delay and stores nothing.
        triggerEventAsync(getContext(), "KEY_ADAPTER_LONIN_OUT_EVENT", data);
    }
}
