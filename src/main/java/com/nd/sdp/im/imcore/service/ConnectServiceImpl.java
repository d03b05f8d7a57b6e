/*
 * Wraps each request for the core in a CoreCall and hands it to the core-call executor once the
 * core service's binder is held. callCore calls start first. Until onServiceConnected stores the
 * binder, calls wait in mWaiting and are then submitted in their order of arrival. The lock on
 * mWaiting covers both the queue and the storing of mCore.
 */
package com.nd.sdp.im.imcore.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nd.sdp.im.imcore.connect.NotifyService;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.GlobalContext;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreBinder;
import com.nd.sdp.im.transportlayer.core.CoreService;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Starts the notify and core services and binds the core service; what is asked of the core
 * before it is bound waits for it.
 */
public class ConnectServiceImpl implements ConnectService {
    private static final ConnectServiceImpl INSTANCE = new ConnectServiceImpl();
    /**
     * Calls made while no binder is held. When the service connects, the list is copied and
     * cleared in one step under its lock.
     */
    private final List<CoreCall> mWaiting = new ArrayList<>();
    /** the core's calls run one after another off the caller's thread, as a call into the core's process */
    private final ExecutorService mCoreCalls = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "im-core-call");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Volatile because it is set by the binding callbacks and read by callers and the worker
     * thread. It is null before binding and after a disconnect.
     */
    private volatile ICoreBinder mCore;
    private boolean mStarted;

    interface CoreCall {
        void call(ICoreBinder core);
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            List<CoreCall> waiting;
            synchronized (mWaiting) {
                // The binder is stored and the queue taken under one lock. A racing callCore
                // therefore either queues before the copy or sees the binder after it.
                mCore = (ICoreBinder) service;
                waiting = new ArrayList<>(mWaiting);
                mWaiting.clear();
            }
            for (CoreCall call : waiting) {
                run(call);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCore = null;
        }
    };

    public static ConnectServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the services once the app's context is there (a call made before waits for it).
     */
    public synchronized void start() {
        Context context = GlobalContext.getContext();
        // Without a context mStarted stays false, so the next callCore tries again.
        if (mStarted || context == null) {
            return;
        }
        mStarted = true;
        TransportLayerFactory.getInstance().setAppContext(context);
        NotifyService.startNotifyService(context);
        CoreService.startCoreService(context);
        CoreService.bindCoreService(context, mConnection);
    }

    void callCore(CoreCall call) {
        start();
        synchronized (mWaiting) {
            if (mCore == null) {
                mWaiting.add(call);
                return;
            }
        }
        run(call);
    }

    private void run(final CoreCall call) {
        mCoreCalls.execute(new Runnable() {
            @Override
            public void run() {
                ICoreBinder core;
                // Checked again on the worker thread. If the binder was dropped after submission,
                // the call returns to the queue rather than running on null.
                synchronized (mWaiting) {
                    core = mCore;
                    if (core == null) {
                        mWaiting.add(call);
                        return;
                    }
                }
                call.call(core);
            }
        });
    }

    @Override
    public void login(final long uid, final String token) {
        callCore(new CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                core.login(uid, token);
            }
        });
    }

    @Override
    public void logout() {
        callCore(new CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                core.logout();
            }
        });
    }

    @Override
    public IMConnectionLayerStatus getStatus() {
        ICoreBinder core = mCore;
        // Read once into a local so a disconnect between the check and the use cannot null it.
        // Before binding the status is reported as Disconnected.
        return core == null ? IMConnectionLayerStatus.Disconnected : IMConnectionLayerStatus.getType(core.getConnectionStatus());
    }
}
