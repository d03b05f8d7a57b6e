/*
 * Android service that exposes a notify manager binder and, on older Android versions, runs in the
 * foreground. Static helpers start, stop, bind and unbind it, and each does nothing when given a
 * null context. onCreate builds the binder before setting up foreground state, so any later bind
 * receives it. On API 18 to 24 it also starts the nested InnerService twice, at once and again
 * after two seconds. InnerService calls startForeground with the same notification id and then
 * stops itself.
 */
package com.nd.sdp.im.imcore.connect;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.nd.sdp.android.im_adapter.service.ImServiceStarter;
import com.nd.sdp.im.transportlayer.Utils.TplLog;
import com.nd.sdp.im.transportlayer.aidl.outstream.INotifyManager;

public class NotifyService extends Service {
    private static final String TAG = "NotifyService";
    /**
     * Shared with InnerService, so both startForeground calls use this one id.
     */
    private static final int NOTIFICATION_ID = 888;
    private INotifyManager.Stub binder;

    public static void startNotifyService(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NotifyService.class);
        try {
            // If the plain start call throws, the intent is handed to ImServiceStarter instead,
            // and the first exception is dropped.
            context.startService(intent);
        } catch (Exception e) {
            ImServiceStarter.start(context, intent);
        }
    }

    public static void stopNotifyService(Context context) {
        if (context == null) {
            return;
        }
        context.stopService(new Intent(context, NotifyService.class));
    }

    public static void bindNotifyService(Context context, ServiceConnection conn) {
        if (context == null) {
            return;
        }

        // BIND_AUTO_CREATE creates the service if it isn't running, which runs onCreate and so
        // builds the binder before onBind returns it.
        context.bindService(new Intent(context, NotifyService.class), conn, BIND_AUTO_CREATE);
    }

    public static void unbindNotifyService(final Context context, final ServiceConnection conn) {
        if (context == null || conn == null) {
            return;
        }

        // Only the context and conn are checked; Android throws IllegalArgumentException when
        // asked to unbind a connection that is not bound.
        context.unbindService(conn);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createBinder();
        setupForeground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupForeground() {
        // From API 25 on, the method returns at once without any foreground call.
        if (Build.VERSION.SDK_INT >= 25) {
            String warn = "Not Set Service Foreground in " + Build.VERSION.SDK_INT;
            return;
        } else if(Build.VERSION.SDK_INT >= 18) {
            startForeground(NOTIFICATION_ID, new Notification());

            // InnerService starts right away here, and startDelayedInnerService starts it again
            // two seconds later.
            InnerService.startInnerService(this);

            startDelayedInnerService();
        } else{
            startForeground(NOTIFICATION_ID, new Notification());
        }
    }

    private void startDelayedInnerService(){
        TplLog.print(TAG, "startDelayedInnerService");
        // The Handler takes the looper of the thread running onCreate, which for a service is the
        // main thread, so run executes there after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InnerService.startInnerService(NotifyService.this);
            }
        }, 2000);
    }
    /**
     * create the binder returned from onBind.
     * */
    private void createBinder() {
        binder = new NotifyManagerImpl();
    }

    /**
     * Inner service
     */
    public static class InnerService extends Service {
        /**
         * Start inner service
         */
        public static void startInnerService(Context ct) {
            // Unlike the outer helpers, this has no null check, so ct must not be null.
            Intent intent = new Intent(ct, InnerService.class);
            ct.startService(intent);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Binding to InnerService always throws; it can only be started, never bound.
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Uses the same notification id as NotifyService, and stopSelf then ends this service
            // after the command is handled.
            startForeground(NOTIFICATION_ID, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
