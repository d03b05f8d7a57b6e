package com.nd.sdp.im.transportlayer.innnerManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nd.sdp.im.imcore.connect.NotifyService;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.aidl.outstream.INotifyManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds NotifyService and passes the connection's events to its notify manager.
 */
public class InnerNotificationOperator implements NotificationOperator {
    private final Context mContext;
    private final List<Object[]> mWaiting = new ArrayList<>();
    private volatile INotifyManager mNotifyManager;
    private boolean mStarted;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            List<Object[]> waiting;
            synchronized (mWaiting) {
                mNotifyManager = (INotifyManager) service;
                waiting = new ArrayList<>(mWaiting);
                mWaiting.clear();
            }
            for (Object[] call : waiting) {
                invoke((Method) call[0], (Object[]) call[1]);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mNotifyManager = null;
        }
    };

    private final INotifyManager mNotifier = (INotifyManager) Proxy.newProxyInstance(INotifyManager.class.getClassLoader(),
            new Class[]{INotifyManager.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    synchronized (mWaiting) {
                        if (mNotifyManager == null) {
                            mWaiting.add(new Object[]{method, args});
                            return null;
                        }
                    }
                    InnerNotificationOperator.this.invoke(method, args);
                    return null;
                }
            });

    public InnerNotificationOperator(Context context) {
        mContext = context;
    }

    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        NotifyService.bindNotifyService(mContext, mConnection);
    }

    private void invoke(Method method, Object[] args) {
        try {
            method.invoke(mNotifyManager, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkAvailable() {
        TransportLayerFactory.getInstance().getTransportManager().connect();
    }

    @Override
    public INotifyManager getNotifier() {
        return mNotifier;
    }
}
