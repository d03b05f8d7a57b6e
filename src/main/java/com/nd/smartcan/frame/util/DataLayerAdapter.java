/*
 * Static entry point that ties the SmartCan framework to the data layer. init stores the
 * application context, gives the Application to DataLayerManager, registers a listener with
 * NetWorkMonitor and registers a broadcast receiver for connectivity-change intents. release
 * unregisters only that broadcast receiver, and the NetWorkMonitor listener stays registered.
 * setMember installs the data-layer member implementation. When the network reconnects, the
 * listener calls WorkerThread.appToForeground.
 */
package com.nd.smartcan.frame.util;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.manager.DataLayerManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datalayer.tools.WorkerThread;
import com.nd.smartcan.frame.receiver.NetworkChangerReceiver;

/**
 * SmartCan上层框架适配datalayer<br/>
 *<b>SmartCan平台初始化</b><br/>
 *	DataLayerAdapter.init(application);<br/>
 *	DataLayerAdapter.setMember(member);<br/>
 *<b>SmartCan平台退出</b><br/>
 *	DataLayerAdapter.release();<br/>
 */
public final class DataLayerAdapter {
    private static Context mContext;
	private static NetWorkChangeListener mNetWorkChangeListener;
	/**
	 * Created eagerly so that release unregisters the same instance that init registered.
	 */
	private static NetworkChangerReceiver mNetworkChangerReceiver = new NetworkChangerReceiver();

	private DataLayerAdapter(){};
	
	/**
	 * @param app 对应一个Application 为 框架提供契约操作
	 */
	public static void init(Application app){
	    // The application context is kept for later use by release.
	    mContext = app.getApplicationContext(); 
	    DataLayerManager.setApp(app);
		mNetWorkChangeListener = new NetWorkChangeListener();
		NetWorkMonitor.instance().registerNetWorkStatusChangeInform(mNetWorkChangeListener);
	    IntentFilter tFilter = new IntentFilter();
	    tFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	    mContext.registerReceiver(mNetworkChangerReceiver, tFilter);
	}

	/**
	 * 建议在Application中或者外部不再使用SmartCan功能的时候调用
	 */
	public static void release(){
	    // Skips unregistering when init never ran and mContext is still null.
	    if(null != mContext && null != mNetworkChangerReceiver){
	        mContext.unregisterReceiver(mNetworkChangerReceiver);
	    }
	}
	
    /**
     * 设定 Datalayer 契约操作
     * @param member .MEMBER 模块自定义的IMember对象
     */
	public static void setMember(IMember member)
	{
	    MemberWrapper.instance().setImplement(member);
	}
	
	/**
	 * 网络状态改变监听器
	 */
	public final static class NetWorkChangeListener implements NetWorkMonitor.INetWorkStatusChangeListener {
		
		@Override
		public void onNetWorkChange(boolean isConnected) {
			//进入前台
			if(isConnected){
				// Only a change to connected acts; a disconnect is ignored.
				WorkerThread.appToForeground();
			}
		}

	}
}
