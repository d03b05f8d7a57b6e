/*
 * Separates data-layer calls from any login module through one lazily created wrapper. The wrapper
 * forwards identity and login questions to an IMember set through setImplement. When none is set,
 * it answers as not logged in: "0" for id and seq, and false for isLogin. It also keeps a list of
 * login listeners that notifyLogin runs in insertion order.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员包装类定义，主要用来隔离登录。没有对接登录的业务，可以通用
 * {@code MemberWrapper.instance().memberSeq()} <br>
 * 
 */
public class MemberWrapper {
	private static volatile MemberWrapper mInstance = null;
	private IMember mImpl = null;
	private List<LoginListener> mLoginListenerList = null;


	private MemberWrapper() {

	}

	/** 添加登录监听 */
	public void addLoginListener(LoginListener l) {
		if (l != null) {
			// The lock is taken on the listener passed in, not on the list; the list is created on
			// first add, and the same listener can be added more than once.
			synchronized (l) {
				if (mLoginListenerList == null) {
					mLoginListenerList = new ArrayList<LoginListener>();
				}
				mLoginListenerList.add(l);
			}
		}
	}

	/**
	 * 获取用户id，未设置成员实现时返回"0"
	 * 
	 * @see MemberWrapper#memberSeq()
	 */
	public String getId() {
		String id = "0";
		if (null != mImpl) {
			// Once an implementation is set, its id is returned as is, including null.
			id = mImpl.getId();
		}
		return id;
	}

	/** 获取单例对象 */
	public static MemberWrapper instance() {
		if (mInstance == null) {
			synchronized (MemberWrapper.class) {
				if (mInstance == null) {
					// The field is volatile, so a thread that sees it non-null outside the lock
					// also sees a fully built wrapper.
					mInstance = new MemberWrapper();
				}
			}
		}
		return mInstance;
	}

	/** 判断成员是否登录 */
	public boolean isLogin() {
		if (null == mImpl) {
			Logger.i(MemberWrapper.class, "No member implement found, assume not login");
			return false;
		}
		return mImpl.isLogin();
	}

	/**
	 * 用于各种接口调用时作身份识别<br>
	 * 缺省认为未登录
	 * 
	 * @return 返回用户Seq，未确定或未登录返回"0"
	 */
	public String memberSeq() {
		if (null == mImpl) {
			Logger.i(MemberWrapper.class, "No member implement found, assume not login");
			return "0";
		} else {
			return mImpl.memberSeq();
		}
	}

	/** 通知所有登录监听器 */
	public void notifyLogin() {
		if (mLoginListenerList != null && mLoginListenerList.size() > 0) {
			for (LoginListener l : mLoginListenerList) {
				try {
					// A listener that throws is logged and skipped, and the remaining listeners
					// still run.
					l.doAction();
				} catch (Exception e) {
					Logger.e(MemberWrapper.class, "catch Exception :" + e.getMessage());
				}
			}
		}
	}


	/** 移除监听器 */
	public void removeLoginListener(LoginListener l) {
		if (l != null && (mLoginListenerList != null && mLoginListenerList.contains(l))) {
			synchronized (l) {
				// List.remove drops one occurrence per call, so a listener added twice needs two
				// removals.
				mLoginListenerList.remove(l);
			}
		}
	}

	/** 设置成员接口的实例 */
	public void setImplement(IMember impl) {
		this.mImpl = impl;
	}

	/** 添加用户的相关处理 */
	public interface LoginListener {
		public void doAction();
	}
}
