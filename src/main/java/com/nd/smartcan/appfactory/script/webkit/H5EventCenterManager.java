/*
 * Receives component events and forwards them to the JsEventCenterManager singleton after handling
 * some locally. The four webview events named by WebViewActivityHelper are posted to the main
 * looper of the component's context. The open-tab and init-x5 events start X5 core setup on a
 * worker thread, through the IWebViewCoreInitial given at construction. Forwarding only happens
 * once AppFactory reports that everything is initialised.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.os.Handler;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.webview.JsEventCenterManager;

import java.util.Map;

/**
 * 事件中心管理类
 */
public class H5EventCenterManager implements IEventCenterManager {
	/**
	 * Set once by the constructor; a null value turns off the two core-setup branches.
	 */
	private IWebViewCoreInitial mIWebViewCoreInitial = null;

	public H5EventCenterManager(IWebViewCoreInitial iWebViewCoreInitial) {
		mIWebViewCoreInitial = iWebViewCoreInitial;
	}

	@Override
	public String getType() {
		// Reports the same type as the JsEventCenterManager singleton it forwards to.
		return JsEventCenterManager.getInstance().getType();
	}

	@Override
	public void triggerEvent(final IComponentContext context,
			final String event, final Map param) {
		if (null != context && null != context.getContext()) {
			if (WebViewActivityHelper.isWebViewWantMonitorEvent(event)) {
				// WebViewActivityHelper shows Toasts and starts activities, so its work is posted
				// to the UI thread and runs after triggerEvent returns.
				new Handler(context.getContext().getMainLooper())
						.post(new Runnable() {

							@Override
							public void run() {
								WebViewActivityHelper.monitorEvent(
										context.getContext(), event, param);
							}

						});

			}
		} else {
			Logger.w("H5EventCenterManager",
					"triggerEvent上下文句柄为空");
		}

		// 提前初始化X5内核
		if ("event_send_open_tab_activity".equals(event)) {
			// Both setup events take the same path, starting setup in the background; a missing
			// context skips it.
			if (null != mIWebViewCoreInitial
					&& null != context
					&& null != context.getContext()) {
				mIWebViewCoreInitial.initialWebViewCore(context.getContext(),
						true);
			}
		}
		//初始化X5
		if ("event_init_x5".equals(event)) {
			if (null != mIWebViewCoreInitial
					&& null != context
					&& null != context.getContext()) {
				mIWebViewCoreInitial.initialWebViewCore(context.getContext(),
						true);
			}
		}
		// Events that arrive before AppFactory finishes initialising are not forwarded, and this
		// class does not queue them.
		if (AppFactory.instance().isAllHaveInit()) {
			JsEventCenterManager.getInstance().triggerEvent(context, event,
					param);
		}
	}
}
