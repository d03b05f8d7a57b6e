/*
 * Holds process-wide state for the data layer in one lazily created instance: the Application, a
 * config reader, a data source factory and a name-to-Sdk map. Calling setApp stores the
 * Application and starts a background thread that waits six seconds and then asks the cache
 * database to delete expired temporary cache entries. getApp returns null until setApp has run.
 * The factory is built on first use unless one was injected earlier through setDataSourceFactory.
 */
package com.nd.smartcan.datalayer.manager;

import android.app.Application;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceFactory;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.interfaces.IConfigReader;
import com.nd.smartcan.datalayer.interfaces.IDataSourceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储上下文等全局变量的类
 * 
 */
public class SdkManager{
	
	private static SdkManager mManager =null;
	private Application mApp = null;
	private IConfigReader mConfigReader = null;
	private IDataSourceFactory mDsFactory = null;

	/**
	 * Written under the instance lock by addSdk and read without locking by getSdk; a repeated
	 * name replaces the earlier Sdk, and an unknown name reads as null.
	 */
	private Map<String, Sdk> mSdkMapping = new HashMap<String, Sdk>();
	
	private SdkManager(){}
	
	private void init(){
		// Each call to setApp starts a new thread, so setting the Application twice runs the
		// cleanup twice.
		new Thread(){
			@Override 
			public void run() {
				Logger.i(getClass(), "start to delete expire cache 延迟6s执行");
				try {
					// An interrupt only ends the wait early; the cleanup below still runs.
					Thread.sleep(6000);
				} catch (InterruptedException e) {
				}
				Logger.i(getClass(), "begin to delete expire cache");
				CacheProxyDb.instance().deleteAllExpiredTempCache();
				Logger.i(getClass(), "delete expire cache end");
			}
		}.start();
	}
	
	public static SdkManager sharedManager(){
		if(mManager == null){
			synchronized (SdkManager.class) {
				// Checked again inside the class lock so that two threads racing past the first
				// check create only one manager.
				if(mManager == null){
					mManager = new SdkManager();
				}
			}
		}
		return mManager;
	}
	
	public IDataSourceFactory DataSourceFactory(){
		// The default DataSourceFactory is created only when none was set; a later
		// setDataSourceFactory call replaces whichever one is held.
		if(mDsFactory == null){
			synchronized (SdkManager.class) {
				if(mDsFactory == null){
					mDsFactory = new DataSourceFactory();
				}
			}
		}
		return mDsFactory;
	}
	
	public synchronized void addSdk(String name, Sdk sdk){
		mSdkMapping.put(name, sdk);
	}

	public Application getApp() {
		return mApp;
	}
	
	public IConfigReader getConfigReader(){
		return mConfigReader;
	}
	
	public Sdk getSdk(String name){
		return mSdkMapping.get(name);
	}

	public void setApp(Application app) {
		this.mApp = app;
		init();
	}

	public void setConfigReader(IConfigReader configReader){
		mConfigReader = configReader;
	}
	
	public void setDataSourceFactory(IDataSourceFactory dsFactory){
		mDsFactory = dsFactory;
	}
}
