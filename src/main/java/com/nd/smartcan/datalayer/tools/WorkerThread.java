/*
 * Runs named background workers, each repeatedly passing queued parameter maps to a job action and
 * then sleeping on a condition until signalled or until an interval ends. A shared controller
 * instance keeps a name-to-worker map: workerWithName fetches or creates a worker, and
 * appToForeground and networkChanged try to signal each registered worker. Producers call
 * notifyNewJob(Map), which appends to a waiting queue under mJobLock and then tries to signal. The
 * run loop drains that queue through getPendingJob. shutdown runs the completion action, stops the
 * loop and drops the worker from the map.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WorkerThread extends Thread {
	/**
	 * mSyncLock is held by the run loop for a whole pass, including the job action, and is
	 * released only while awaiting mWaitJob; mJobLock guards only the hand-off of mWaitingJob.
	 */
	final Lock mSyncLock = new ReentrantLock();
	final Lock mJobLock = new ReentrantLock();
	final Condition mWaitJob = mSyncLock.newCondition();
	final Vector<Map<String, Object>> mPenddingJob = new Vector<Map<String, Object>>();
	
	private IActionInterface mAction;
	private IActionInterface mCompletionAction;
	private boolean mShutDown = false;
	int mTimeIntervalBackground;
	int mTimeInterval;
	Map<String, Object> mDefaultParam;
	Map<String, Object> mContextParam;
	boolean mNeedNetWork, mNeedSdCard;
	
	/**
	 * Producers append here; getPendingJob moves these entries into mPenddingJob in batches,
	 * keeping their order.
	 */
	Vector<Map<String, Object>> mWaitingJob = new Vector<Map<String, Object>>();
	boolean mPause = false;
	private boolean mQuitOnFinished = false;
	private int mRetry = 0;
	private int mCount = 0;
	private String name;
	
	/**
	 * Double-checked locking on a volatile field, so only one controller instance owns mThreadMap.
	 */
	private static volatile WorkerThread mControllerInstance = null;
	private static WorkerThread getInstance() {
		if (mControllerInstance == null) {
			synchronized (WorkerThread.class) {
				if (mControllerInstance == null) {
					mControllerInstance = new WorkerThread();
				}
			}
		}
		return mControllerInstance;
	}

	private HashMap<String, WorkerThread> mThreadMap = null;
	
	/**
	 * Returns the existing worker for a key or registers a new one, so repeated calls with the
	 * same name share one thread.
	 */
	private WorkerThread getThread(String strKey) {
		if(null == mThreadMap) {
			mThreadMap = new HashMap<String, WorkerThread>();
		}
		synchronized (mThreadMap) {
			WorkerThread wt = mThreadMap.get(strKey);
			if(null == wt) {
				wt = new WorkerThread();
				wt.name = strKey;
				mThreadMap.put(strKey, wt);	
			}
			return wt;
		}
	}

	public static void appToForeground() {
		WorkerThread controller = getInstance();
		controller.notifyAllWorker();
	}
	
	/**
	 * Each notifyNewJob call here only tries the lock for 50 µs, so a worker busy inside its
	 * action gets no signal; it still picks up queued jobs through its inner loop.
	 */
	private void notifyAllWorker() {
		if(null == mThreadMap) {
			mThreadMap = new HashMap<String, WorkerThread>();
		}
		synchronized (mThreadMap) {
			try {
				Set<String> s = mThreadMap.keySet();
				if ( !s.isEmpty() ) {
					for ( String strKey : s ) {
						Object item = mThreadMap.get(strKey);
						if ( (null != item) && (item instanceof WorkerThread) ) {
							WorkerThread mt = (WorkerThread)item;
							Logger.d(getClass(), "notify thread:" + mt.name);
							mt.notifyNewJob();
						} else {
							Logger.e(getClass(), "notifyAllWorker , the object from mThreadMap isn't WorkThread " + item);
						}
					}
				} else {
					Logger.e(getClass(), "notifyAllWorker , the mThreadMap.keySet() is empty");
				}
			} catch ( ClassCastException cce ) {
				Logger.e(getClass()," notifyAllWorker() 中 mThreadMap.keySet() 在遍历时发生类型转换异常 " + cce.getMessage() );
			}
		}
	}
	
	public static void networkChanged() {
		Logger.i(WorkerThread.class, "network state changed.");
		WorkerThread controller = getInstance();
		controller.notifyAllWorker();
	}

	private void removeThread(String strKey) {
		if(null == mThreadMap) {
			mThreadMap = new HashMap<String, WorkerThread>();
		}
		synchronized (mThreadMap) {
			mThreadMap.remove(strKey);
		}
	}

	/**
	 * An empty name gets a random name from work_0 to work_9999, and a name already in the map
	 * returns that existing worker.
	 */
	public static WorkerThread workerWithName(String name) {
		if(StringUtils.isEmpty(name)) {
			int index = (int)(Math.random() * 10000);
			name = "work_" + index;
		}
		return getInstance().getThread(name);
	}

	public IActionInterface getCompleteAction() {
		return mCompletionAction;
	}

	/**
	 * Refills the pending list only when it is empty, so jobs already pulled run before newer
	 * waiting ones. Returns null when both lists are empty.
	 */
	public Map<String, Object> getPendingJob() {
		Map<String, Object> job = null;
		
		if (mPenddingJob.size() == 0) {
			try {
				// If mJobLock is not obtained within 50 µs, waiting jobs stay queued for a later
				// call instead of blocking the worker.
				if (mJobLock.tryLock(50, TimeUnit.MICROSECONDS)) {
					try {
						mPenddingJob.addAll(mWaitingJob);
						mWaitingJob.clear();
					} catch (Exception e) {
						Logger.w(this.getClass(), e.getMessage() + "");
					} finally {
						mJobLock.unlock();
					}
				}
			} catch (Exception e) {
				String msg = e.getMessage();
				Logger.w(WorkerThread.class, msg + "");
			}
		}

		if (mPenddingJob.size() != 0) {
			job = mPenddingJob.firstElement();
			if (job != null) {
				try {
					mPenddingJob.remove(0);
				} catch (Exception e) {
					String msg = e.getMessage();
					Logger.w(WorkerThread.class, msg + "");
				}
			}
		}

		return job;
	}

	public int getRetry() {
		return mRetry;
	}

	public boolean isQuitOnFinished() {
		return mQuitOnFinished;
	}

	public boolean isShutDown() {
		return mShutDown;
	}
	public void notifyNewJob() {
		try {
			if(mSyncLock.tryLock(50, TimeUnit.MICROSECONDS)) {
				try {
					Logger.i(this.getClass(), "notify");
					mWaitJob.signal();
				} catch (Exception e) {
					Logger.i(this.getClass(), "InterruptedException");
				} finally {
					Logger.i(this.getClass(), "notifyMsg unlock");
					mSyncLock.unlock();
				}
			}
		} catch (InterruptedException e) {
			String msg = e.getMessage();
			Logger.w(WorkerThread.class, msg + "");
		}
	}

	/**
	 * Wraps a single object under the key "param" before queueing it.
	 */
	public void notifyNewJob(Object param) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param", param);
		notifyNewJob(params);
	}

	public void notifyNewJob(Map<String, Object> param) {

		try {
			mJobLock.lock();
			try {
				mWaitingJob.add(param);
			} catch (Exception e) {
				Logger.w(this.getClass(), e.getMessage() + "");
			} finally {
				mJobLock.unlock();
			}
			
			// The job is already queued, so if the signal is skipped because the worker holds
			// mSyncLock, the run loop still reaches it through getPendingJob.
			if(mSyncLock.tryLock(50, TimeUnit.MICROSECONDS)) {
				
				try {
					Logger.i(this.getClass(), "notify");
					mWaitJob.signal();
				} catch (Exception e) {
					Logger.i(this.getClass(), "InterruptedException");
				} finally {
					Logger.i(this.getClass(), "notifyMsg unlock");
					mSyncLock.unlock();
				}
			}
		} catch (InterruptedException e) {
			String msg = e.getMessage();
			Logger.w(WorkerThread.class, msg + "");
		}
	}

	/**
	 * The signal wakes a sleeping loop so it sees the flag; a running batch stops after its
	 * current action.
	 */
	public void pauseJob() {
		mPause = true;
		notifyNewJob();
	}

	public void resumeJob() {
		mPause = false;
		notifyNewJob();
	}

	@Override
	public void run() {
		while (!mShutDown) {
			boolean wait = false;
			// Holding the lock across the checks and the await keeps a signal from arriving
			// between the checks and the wait.
			mSyncLock.lock();
			if (mNeedNetWork && !SdkEnvironment.isNetworkAvailable()) {
				Logger.i(WorkerThread.class, "network not available, wait ");
				wait = true;
			}
			
			if (mNeedSdCard && !SdkEnvironment.isSdcardExist()) {
				Logger.i(WorkerThread.class, "sdcard not available, wait ");
				wait = true;
			}
			
			if (mPause) {
				wait = true;
			}
			
			if (!wait) {
				Map<String, Object> param = getPendingJob();
				if (param == null) {
					// With no queued job, the default parameters run once per wake-up, which makes
					// the worker poll on each interval.
					param = mDefaultParam;
				}
				Object returnValue = null;
				// Keeps taking jobs until none are left, so jobs queued while an action runs are
				// handled in the same pass.
				while (param != null) {
					returnValue = mAction.doAction(param);
					if (mPause) {
						break;
					}
					param = getPendingJob();
				}
				
				// Only the return value of the last action in the pass counts; a pass that waited
				// leaves it null and never quits.
				if (mQuitOnFinished && returnValue != null) {
					Logger.d(WorkerThread.class, "quitOnFinished");
					
					shutdown();
					return;
				}
			}
			
			// With mRetry 2, passes one and two raise mCount to 1 and 2, and the third pass shuts
			// down, so there are three passes in total.
			if(mRetry > 0) {
				if(mCount >= mRetry) {
					Logger.d(WorkerThread.class, "reach retry times : " + mRetry);
					shutdown();
					return;	
				}
				mCount++;
			}
			
			int timeout = 0;
			// Background wait defaults to 60 times the foreground interval; an interval of 5 gives
			// 300 seconds.
			if (mTimeIntervalBackground == 0) {
				mTimeIntervalBackground = 60 * mTimeInterval;
			}
			
			if (!SdkEnvironment.isAppOnForeground()) {
				timeout = mTimeIntervalBackground;
			} else {
				timeout = mTimeInterval;
			}
			

			try {
				// A zero timeout sleeps until signalled; otherwise the value is in seconds.
				if (timeout == 0) {
					mWaitJob.await();
				} else {
					mWaitJob.await(timeout, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
				Logger.i(WorkerThread.class, "InterruptedException");
			}
			
			mSyncLock.unlock();
		}
	}

	public void setCompleteAction(IActionInterface action) {
		mCompletionAction = action;
	}

	public void setContextParam(Map<String, Object> param) {
		mContextParam = param;
	}

	public void setDefaultParam(Map<String, Object> param) {
		mDefaultParam = param;
	}

	public void setJobEntry(IActionInterface action) {
		mAction = action;
	}

	public void setNeedNetwork(boolean need) {
		mNeedNetWork = need;
	}

	public void setQuitOnFinished(boolean quit) {
		mQuitOnFinished = quit;
	}

	public void setRetry(int retry) {
		mRetry = retry;
	}

	public void setSdCard(boolean need) {
		mNeedSdCard = need;
	}

	public void setTimeInterval(int time) {
		mTimeInterval = time;
		if (mTimeIntervalBackground == 0) {
			mTimeIntervalBackground = 60 * mTimeInterval;
		}
	}

	public void setTimeIntervalBackground(int time) {
		mTimeIntervalBackground = time;
	}

	/**
	 * The completion action gets null as its parameter. Setting the flag and then signalling lets
	 * a sleeping loop wake and leave its while condition.
	 */
	public void shutdown() {
		if (mCompletionAction != null) {
			mCompletionAction.doAction(null);
		}
		
		mShutDown = true;
		
		notifyNewJob();
		
		// Removing the name lets a later workerWithName call with the same name create a fresh
		// worker.
		getInstance().removeThread(this.name);
	}
	

	/**
	 * A Thread can be started only once, so starting a finished worker throws
	 * IllegalThreadStateException, which is logged here.
	 */
	public void startThread() {
		if(!this.isAlive()) {
			Logger.i(WorkerThread.class, "worker thread start");
			try {
				this.start();
			} catch (Exception e) {
				String msg = e.getMessage();
				Logger.w(WorkerThread.class, msg + "");
			}
		} else {
			Logger.i(WorkerThread.class, "worker thread already start");
		}
	}
}
