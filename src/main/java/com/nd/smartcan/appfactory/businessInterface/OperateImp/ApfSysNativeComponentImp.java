/*
 * Keeps activity lifecycle observers in two lists owned by AppFactory: a common list and a
 * container list for contribution observers. Registration requires configuration and a non-blank
 * observer name, and it appends to one list. Unregistration removes the observer from both lists.
 * Every list change happens under a lock on AppFactory.class.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSysNativeComponent;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

public class ApfSysNativeComponentImp implements IApfSysNativeComponent {
	private static final String TAG = "IApfSysNativeComponentImp";


	@Override
	public boolean registerLifeCycleObserver(IActivityLifeCycle observer) {
		// 判断当前 是否初始化
		AppFactory.instance().checkConfiguration();

		if (observer == null) {
			return false;
		}

		if (observer.getName() == null || observer.getName().trim().length() == 0) {
			// A name of only spaces trims to length 0, so " " throws IllegalStateException instead
			// of returning false.
			throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
		}

		synchronized (AppFactory.class) {
			ArrayList<IActivityLifeCycle> observerList = AppFactory.instance().getCommonActivityObserverList();
				if (observerList != null) {
					// ArrayList.add does not check for duplicates, so registering the same
					// observer twice stores it twice.
					observerList.add(observer);
					Logger.w(TAG,"registerLifeCycleObserver---------" + observer.getName());
					return true;
				}
				return false;

		}
	}

	@Override
	public boolean unRegisterLifeCycleObserver(IActivityLifeCycle observer) {
		if (observer == null) {
			return false;
		}

		synchronized (AppFactory.class) {
			boolean isSuc = false;
			ArrayList<IActivityLifeCycle> observerList = AppFactory.instance().getContainerActivityObserverList();
			if (observerList != null) {
				observerList.remove(observer);
				Logger.w(TAG,"unRegisterLifeCycleObserver---------" + observer.getName());
				isSuc =  true;
			}
			observerList = AppFactory.instance().getCommonActivityObserverList();
			if (observerList != null) {
				observerList.remove(observer);
				Logger.w(TAG,"unRegisterLifeCycleObserver---------" + observer.getName());
				isSuc =  true;
			}
			return isSuc;
		}
	}

	@Override
	public boolean registerLifeCycleObserver(IActivityLifeCycle observer,
			boolean isContributionObserver) {
		// 判断当前 是否初始化
		AppFactory.instance().checkConfiguration();

		if (observer == null) {
			return false;
		}

		if (observer.getName() == null || observer.getName().trim().length() == 0) {
			throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
		}

		synchronized (AppFactory.class) {
			// 提供的观察者是否为贡献者观察者
			if (isContributionObserver) {
				// 单独注册到贡献者观察者列表中
                ArrayList<IActivityLifeCycle> observerList = AppFactory.instance().getContainerActivityObserverList();
				if (observerList != null) {
					observerList.add(observer);
					Logger.w(TAG,"registerLifeCycleObserver---------" + observer.getName() + "---"
							+ isContributionObserver);
					return true;
				}
				return false;
			} else {
				ArrayList<IActivityLifeCycle> observerList = AppFactory.instance().getCommonActivityObserverList();
				if (observerList != null) {
					observerList.add(observer);
					Logger.w(TAG,"registerLifeCycleObserver---------" + observer.getName() + "---"
							+ isContributionObserver);
					return true;
				}
				return false;
			}
		}
	}

}
