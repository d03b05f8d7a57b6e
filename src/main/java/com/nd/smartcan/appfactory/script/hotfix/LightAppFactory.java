/*
 * Holds the process-wide light component lists, built once in the background. The first
 * getInstance creates the instance, wraps an InitialTask in a BarrierAsyncTask and starts the
 * update service. InitialTask prepares the install state under mLock and builds both lists. It
 * then sets mTaskEnded and wakes every waiter, so the getters either return a built list at once
 * or block on mLock until the task ends.
 */
package com.nd.smartcan.appfactory.script.hotfix;

import android.content.Context;
import android.os.Looper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightComponentList;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdatingComponentList;
import com.nd.smartcan.appfactory.script.hotfix.service.LightUpdateService;
import com.nd.smartcan.appfactory.utils.BarrierAsyncTask;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;
import java.util.concurrent.Executor;

public class LightAppFactory {
    private LightComponentList mLightComponentList;
    private BarrierAsyncTask mBarrierAsyncTask;
    /**
     * Guards mTaskEnded and the handoff of both lists between InitialTask and the getters.
     */
    private Object mLock = new Object();
    /** Set, under mLock, once InitialTask has ended, whether or not it built the lists. */
    private boolean mTaskEnded;
    /**
     * volatile so the double-checked locking in getInstance reads a published reference.
     */
    private static volatile LightAppFactory mLightAppFactory = null;
    private LightUpdatingComponentList mLightUpdatingComponentList;

    public static LightAppFactory getInstance() {
        if (mLightAppFactory == null) {
            synchronized (LightAppFactory.class) {
                if (mLightAppFactory == null) {
                    LightAppFactory.init(AppFactory.instance().getApplicationContext());
                }
            }
        }
        return mLightAppFactory;
    }

    private static LightAppFactory init(Context context) {
        Logger.i(LightAppFactory.class, "LightAppFactory init");
        mLightAppFactory = new LightAppFactory();
        mLightAppFactory.startTask(context);
        return mLightAppFactory;
    }

    private void startTask(Context context) {
        // The same BarrierAsyncTask is later handed out by getLightTaskExecutor.
        mBarrierAsyncTask = new BarrierAsyncTask(new InitialTask(context));
        LightUpdateService.starMainTask(context);
    }

    /**
     * Blocks on mLock until InitialTask has finished, which can freeze the UI if called on the
     * main thread. Returns null if prepare failed or the wait was interrupted.
     */
    public LightComponentList getLightComponentList() {
        if (mLightComponentList != null) {
            return mLightComponentList;
        }
        Logger.w(LightAppFactory.class, "getLightComponentList,可能会产生ANR");

        // The check is made while holding the lock that InitialTask uses. A caller arriving
        // after notifyAll therefore does not wait forever.
        synchronized (mLock) {
            if (!mTaskEnded) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return mLightComponentList;
    }

    public Executor getLightTaskExecutor() {
        return mBarrierAsyncTask;
    }

    /**
     * Throws on the main thread before any check, even when the list is already built, unlike
     * getLightComponentList.
     */
    public LightUpdatingComponentList getLightUpdatingComponentList() {

        //不能在主线程上运行
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalThreadStateException("Should not run in UI thread");
        }
        if (mLightUpdatingComponentList != null) {
            return mLightUpdatingComponentList;
        }
        Logger.w(LightAppFactory.class, "getLightUpdatingComponentList进入同步代码,可能会产生ANR");
        synchronized (mLock) {
            if (!mTaskEnded) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return mLightUpdatingComponentList;
    }

    public void prepareAppFile(Context context, PageUri pageUri, LightAppUriPrepareListener listener) {
        LightUpdateService.prepareAppFile(context, pageUri, listener);
    }

    public void updateLightComponent(Context context, long uid) {
        if (context != null) {
            LightUpdateService.startUpdateRequest(context, uid);
        }
    }

    private class InitialTask implements Runnable {
        Context mContext;

        public InitialTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // A getter that takes mLock before this block runs finds mTaskEnded false and waits.
            // One that arrives while it runs blocks on entry and then sees mTaskEnded true.
            synchronized (mLock) {
                // 根据安装状态做准备，然后创建组件列表并唤醒等待者
                try {
                    ReinstallState reinstallState = ReinstallState.getReinstallState(mContext);
                    reinstallState.prepare(mContext);
                    mLightComponentList = new LightComponentList();
                    mLightUpdatingComponentList = new LightUpdatingComponentList();
                } catch (SQLException | RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    mTaskEnded = true;
                    mLock.notifyAll();
                }
            }
        }
    }
}
