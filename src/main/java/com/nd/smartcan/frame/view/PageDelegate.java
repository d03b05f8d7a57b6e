/*
 * Per-page wrapper that forwards lifecycle and command calls for an activity or fragment. Each
 * instance asks the static factory for an IPageDelegate and binds it to the page object. The
 * factory must be set through setPageDelegateFactory before pages are constructed. If the factory
 * is unset or returns null, the lifecycle methods do nothing. Command posting never uses the
 * delegate; it goes straight to static CommandHandler methods, so it works even without a factory.
 */
package com.nd.smartcan.frame.view;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frameimp.view.IPageDelegate;
import com.nd.smartcan.frameimp.view.IPageDelegateFactory;

import java.util.Map;

/**
 * 页面代理类,只给页面使用
 * 
 *
 */
public final class PageDelegate {

	private static String TAG = "PageDelegate";
	
	/**
	 * Shared by all pages. Only pages constructed after it is set get a delegate; earlier
	 * instances keep a null delegate.
	 */
	private static IPageDelegateFactory sPageDelegateFactory;
	
	private IPageDelegate mPageDelegate;
	
	public PageDelegate(Object object) {
		if (null == sPageDelegateFactory) {
			Logger.e(TAG, "sPageDelegateFactory is null");
			return;
		}
		mPageDelegate = sPageDelegateFactory.newIPageDelegate();
		if (null == mPageDelegate) {
			Logger.e(TAG, "sPageDelegateFactory.newIPageDelegate() is null");
			return;
		}
	    mPageDelegate.setTarget(object);
	}

	/**
	 * 已不支持，仅输出警告
	 * @param pageDelegate 忽略
	 */
	@Deprecated
	public static void setIPageDelegate(IPageDelegate pageDelegate) {
		Logger.w(TAG, "not support setIPageDelegate(IPageDelegate pageDelegate) method");	
    }
	/**
	 * 设置页面代理工厂类
	 * @param pageDelegateFactory 页面代理工厂
	 */
	public static void setPageDelegateFactory(IPageDelegateFactory pageDelegateFactory) 
	{
		sPageDelegateFactory = pageDelegateFactory;
	}
	
	/**
	 * 页面被启动
	 */
	public void onStart() {
		// mPageDelegate is null when construction found no factory or the factory gave no
		// delegate, and the lifecycle calls then do nothing.
		if (null == mPageDelegate) {
			return;
		}
		mPageDelegate.onStart();
	}
	
	/**
	 * 页面被停止
	 */
	public void onStop() {
		if (null == mPageDelegate) {
			return;
		}
		mPageDelegate.onStop();
	}
	
	/**
	 * 执行代理的命令
	 * @param command 命令对象
	 * @param callback 回调对象
	 */
	public <T> void postCommand(Command<T> command, CommandCallback<T> callback)
	{
		// Goes straight to the static handler; mPageDelegate plays no part.
		CommandHandler.postCommand(command, callback);
	}
	
	/**
	 * 执行一个数据拉取命令
	 * @param command 需要拉取的数据命令
	 * @param callback 获取回调
	 * @param params 参数，临时需要被传递的参数
	 * @param needObserver 是否需要数据观察者
	 */
	public <T> void postCommand(RetrieveDataCommand<T> command, T callback, Map<String, Object> params, boolean needObserver)
	{
		CommandHandler.postCommand(command, callback, params, needObserver);
	}
}
