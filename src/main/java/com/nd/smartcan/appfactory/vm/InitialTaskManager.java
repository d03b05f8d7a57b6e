/*
 * Waits for the asynchronous initialization tasks of components and reports whether they all
 * finished in time. Each component calls acquire to count itself in and get a signal, then calls
 * releas with that signal when done. startCountdown waits on a background thread up to five
 * seconds for the count to reach zero. The outcome goes to the listener through countdownDone, or
 * later through setInitialTaskListener. Components must acquire before startCountdown, because a
 * zero count then reports success at once.
 */
package com.nd.smartcan.appfactory.vm;

import android.util.SparseArray;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class InitialTaskManager {

    private IInitailTaskListener mIInitailTaskListener;
    private class InvokeInfo {
        String componentId;
        long beginTime;

        public InvokeInfo(String componentId, long beginTime) {
            super();
            this.componentId = componentId;
            this.beginTime = beginTime;
        }
    }
    public static interface IInitailTaskListener{
        public void done(boolean isSucess);
    }

    private Object mLock = new Object();
    /**
     * Number of acquired signals not yet released; zero means every acquired task has finished.
     */
    private AtomicInteger mCount = new AtomicInteger(0);
    /**
     * Set by the countdown thread after its wait ends; from then on releas returns at once, so a
     * late release cannot change the outcome.
     */
    private volatile boolean mTimeout = false;
    private SparseArray<InvokeInfo> mInvokeInfoSparseArray = new SparseArray<InvokeInfo>();
    private Object mComponentsLock = new Object();
    private static final long TIMEOUT = 5 * 1000L;
    private Random mRandom = new Random(System.currentTimeMillis());
    private boolean mIsCountdownDone = false;
    private boolean mIsAllDone = false;

    /**
     * Synchronized with setInitialTaskListener, so a listener set concurrently is either called
     * here or sees mIsCountdownDone and gets the stored result.
     */
    private synchronized void countdownDone(boolean isAllDone) {
        mIsCountdownDone = true;
        mIsAllDone = isAllDone;
        if (mIInitailTaskListener != null) {
            mIInitailTaskListener.done(isAllDone);
        }
    }

    private void logInVokeTime(InvokeInfo invokeInfo) {
        if (null != invokeInfo) {
            long costTime = System.currentTimeMillis() - invokeInfo.beginTime;
            Logger.w(InitialTaskManager.class,
                    String.format("%s async initial task use %d ms", invokeInfo.componentId, costTime));
        }else{
            Logger.w(InitialTaskManager.class, "invokeInfo 为null");
        }
    }

    private void logTimeoutComponent() {
        int size = mInvokeInfoSparseArray.size();

        for (int i = 0; i < size; i++) {
            InvokeInfo invokeInfo = mInvokeInfoSparseArray.valueAt(i);
            if (null != invokeInfo) {
                String componentId = invokeInfo.componentId;
                Logger.w(InitialTaskManager.class, "Component " + componentId + "'s initialize work timeout!!");
            }
        }

        mInvokeInfoSparseArray.clear();
    }

    public int acquire(String componentId) {
        mCount.getAndIncrement();
        // The random int is the map key, and releas must pass back this same value.
        int signal = mRandom.nextInt();
        Logger.i(InitialTaskManager.class, componentId + " acquire signal : " + signal);

        InvokeInfo invokeInfo = new InvokeInfo(componentId, System.currentTimeMillis());
        synchronized (mComponentsLock) {
            mInvokeInfoSparseArray.put(signal, invokeInfo);
        }

        return signal;
    }

    public void releas(int signal) {
        if (mTimeout) {
            return;
        }

        Logger.i(InitialTaskManager.class, "InitialTas " + signal + " will being release");

        InvokeInfo invokeInfo = null;
        synchronized (mComponentsLock) {
            invokeInfo = mInvokeInfoSparseArray.get(signal);
            mInvokeInfoSparseArray.delete(signal);
        }
        logInVokeTime(invokeInfo);

        // Decrement and notify happen under mLock, the lock the countdown thread holds while it
        // checks the count and starts waiting, so the notification cannot fall between that check
        // and the wait.
        synchronized (mLock) {
            if (mCount.decrementAndGet() == 0) {
                mLock.notify();
            }
        }
    }

    public synchronized void setInitialTaskListener(IInitailTaskListener iInitailTaskListener) {
        if (mIsCountdownDone){
            iInitailTaskListener.done(mIsAllDone);
        }else{
            this.mIInitailTaskListener = iInitailTaskListener;
        }
    }

    public void startCountdown() {
        // With nothing acquired, success is reported synchronously on the calling thread and no
        // thread is started.
        if (mCount.intValue() == 0) {
            countdownDone(true);
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if (mCount.intValue() != 0) {
                        try {
                            // Returns on notify when the last task releases, or after TIMEOUT
                            // (5000 ms), whichever comes first.
                            mLock.wait(TIMEOUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        mTimeout = true;
                    }
                }
                // Example: three components acquire and two release within five seconds. The count
                // is 1, the remaining component is logged as timed out, and the listener gets
                // false.
                if (mCount.intValue() != 0) {
                    synchronized (mComponentsLock) {
                        logTimeoutComponent();
                    }
                    countdownDone(false);
                } else {
                    countdownDone(true);
                }
            }
        }, "InitialTaskManager");

        t.start();
    }

}
