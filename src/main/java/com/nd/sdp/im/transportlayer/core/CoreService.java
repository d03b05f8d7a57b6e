/*
 * Android service that hosts the transport layer for the process, exposing a CoreServiceBinder to
 * bound clients. onCreate runs in a fixed order: set the global context, build components and
 * start ConnectionController, register the connectivity receiver, go foreground where the SDK
 * level allows, schedule a restart if the last shutdown was not normal, start the notification
 * operator, then run TransportInitializer. The receiver reacts to network changes by disconnecting
 * when the network disappears and by telling the notification operator when a network returns
 * while disconnected with a logged-in user. onDestroy checks ShutdownChecker again and either
 * cancels the scheduled restart or restarts the service at once. Static helpers let other code
 * start, stop, bind and unbind it.
 */
package com.nd.sdp.im.transportlayer.core;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.nd.sdp.android.im_adapter.service.ImServiceStarter;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.TransportManager;
import com.nd.sdp.im.transportlayer.Utils.AppContextProvider;
import com.nd.sdp.im.transportlayer.Utils.GlobalContext;
import com.nd.sdp.im.transportlayer.Utils.NetworkUtils;
import com.nd.sdp.im.transportlayer.Utils.ShutdownChecker;
import com.nd.sdp.im.transportlayer.Utils.TplLog;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreBinder;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.initializer.TransportInitializer;
import com.nd.sdp.im.transportlayer.innnerManager.InnerNotificationOperator;
import com.nd.sdp.im.transportlayer.innnerManager.LoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.smartcan.commons.util.logger.Logger;

public class CoreService extends Service {

    private static final String TAG = "TPL-CoreService";
    //  重启的requestId
    private static final int RESTART_REQUEST_ID = 1002;
    /**
     * Shared by CoreService and InnerService, so both startForeground calls post under the same
     * notification id.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 666;

    /**
     * Created with the service object, so it is non-null for both register in onCreate and
     * unregister in onDestroy.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();//网络状态监听广播
    private ShutdownChecker shutdownChecker;
    private TransportManager transportManager;
    private LoginInfoProvider loginInfoProvider;

    /**
     * Created in initComponents and handed to every client through onBind.
     */
    private ICoreBinder.Stub binder;

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null guard so a malformed delivery is ignored rather than throwing.
            if (context == null || intent == null) {
                return;
            }

            String action = intent.getAction();
            String intentContent = "CoreServiceBroadcastReceiver receive action " + action;
            // USER_PRESENT is compared ignoring case, CONNECTIVITY_ACTION exactly; other actions
            // do nothing.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || Intent.ACTION_USER_PRESENT.equalsIgnoreCase(action)) {
                IMNetwokType imNetwokType = NetworkUtils.getNetworkType(context);
                // Losing the network drops a live connection only on a connectivity broadcast; a
                // USER_PRESENT with no network leaves the connection alone.
                if(imNetwokType == null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && transportManager.isConnected()){
                    transportManager.disconnect();
                    return;
                }
                // Connected and Connecting both stop here, so reconnection is only triggered from
                // the Disconnected state.
                if (transportManager.getConnectionStatus() != IMConnectionLayerStatus.Disconnected) {
                    return;
                }
                // Example: status Disconnected, network WIFI and user id 42 reach
                // onNetworkAvailable; a user id of 0 or below only falls through with no action.
                if (imNetwokType == null) {
                    TplLog.log(TAG, "network not available");
                } else if (loginInfoProvider.getUserID() > 0) {
                    TransportLayerFactory.getInstance().getNotificationOperator().onNetworkAvailable();
                }

            }
        }
    }

    private void startForegroundCompat() {
        // SDK level 25 and above never call startForeground; level 18 to 24 also start
        // InnerService now and again two seconds later; lower levels only go foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // 7.1 及以上不设置前台服务
            String deviceIntroduction = "Not Set Service Foreground in " + Build.VERSION.SDK_INT;
        } else if (Build.VERSION.SDK_INT >= 18) {
            // An empty Notification is posted under FOREGROUND_NOTIFICATION_ID.
            startForeground(FOREGROUND_NOTIFICATION_ID, new Notification());

            InnerService.startInnerService(this);

            startInnerServiceDelayed();
        } else {
            startForeground(FOREGROUND_NOTIFICATION_ID, new Notification());

        }
    }


    /**
     * 检测是否正常关闭
     */
    private void checkNormalShutdown() {
        // Reads the state left by the previous run; when it was not a normal shutdown, a restart
        // is scheduled with RESTART_REQUEST_ID through ServiceRecoveryHelper.
        boolean normalShutdown = shutdownChecker.isNormalShutdown();
        String log = "onCreate normalShutdown:"+normalShutdown;
        if (!normalShutdown) {
            ServiceRecoveryHelper.scheduleRestart(this, RESTART_REQUEST_ID);
        }
    }

    /**
     * 启动消息通知操作类
     */
    private void startNotificationOperator() {
        //启动消息通知管理类
        InnerNotificationOperator notificationOperator = (InnerNotificationOperator) TransportLayerFactory.getInstance().getNotificationOperator();
        // The cast requires the factory's notification operator to be an
        // InnerNotificationOperator, otherwise a ClassCastException is thrown during onCreate.
        notificationOperator.start();
    }

    /**
     * Started only on SDK level 18 to 24; each start goes foreground under the shared id and then
     * stops itself at once.
     */
    public static class InnerService extends Service {

        public static void startInnerService(Context context) {
            context.startService(new Intent(context, InnerService.class));
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
        }
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(FOREGROUND_NOTIFICATION_ID, new Notification());
            // Stops right after going foreground, so the service does not stay running between
            // starts.
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * 延迟启动InnerService
     */
    private void startInnerServiceDelayed(){
        //延迟2秒启动InnerService
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The Handler is created on the thread running onCreate, so this runs on that
                // thread's looper 2000 ms later.
                InnerService.startInnerService(CoreService.this);
            }
        }, 2 * 1000);
    }

    private void unregisterConnectivityReceiver() {
        // Guards the unregister call with a null check on the receiver field.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder built in initComponents.
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The global context is set before any component is fetched from the factories.
        GlobalContext.init(new AppContextProvider(this.getApplicationContext()));
        // Must precede registerConnectivityReceiver, since onReceive dereferences transportManager
        // and loginInfoProvider, and must precede checkNormalShutdown, which uses shutdownChecker.
        initComponents();
        registerConnectivityReceiver();
        startForegroundCompat();
        checkNormalShutdown();

        startNotificationOperator();
        TransportInitializer.getInstance(this).init();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterConnectivityReceiver();
        // Same check as onCreate: a normal shutdown cancels the scheduled restart; otherwise the
        // service immediately asks to be started again.
        boolean normalShutdown = shutdownChecker.isNormalShutdown();
        String log = "onDestroy:"+normalShutdown;

        if (normalShutdown) {
            //如果是正常关闭则清除服务需要的数据
            ServiceRecoveryHelper.cancelRestart(this);
            return;
        }
        //非正常关闭：保活
        startCoreService(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void initComponents() {
        binder = new CoreServiceBinder(this);
        // Also starts ConnectionController below, before the receiver or initializer run.
        shutdownChecker = ShutdownChecker.getInstance(this);
        loginInfoProvider = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();
        transportManager = TransportLayerFactory.getInstance().getTransportManager();

        // 自动连接管理类启动
        ConnectionController.getInstance().start();
    }

    public static void bindCoreService(Context context, ServiceConnection conn) {
        if(context == null || conn == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, CoreService.class);
            // BIND_AUTO_CREATE creates the service if it is not already running; a failure here is
            // logged and swallowed, so the connection is never called back.
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, e.getMessage());
        }
    }


    public static void unbindCoreService(Context context, ServiceConnection conn){
        if(context == null || conn == null){
            return;
        }
        // Unlike bindCoreService, any exception from unbindService reaches the caller.
        context.unbindService(conn);
    }

    public static void stopCoreService(Context context){
        if(context==null){
            return;
        }
        // Null context is ignored; otherwise the service is asked to stop.
        context.stopService(new Intent(context, CoreService.class));
    }

    private void registerConnectivityReceiver() {
        IntentFilter conFilter = new IntentFilter();
        conFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        conFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Listens for both connectivity changes and device unlock, handled by
        // ConnectivityReceiver.
        registerReceiver(connectivityReceiver, conFilter, null, null);
    }

    public static void startCoreService(Context context){
        if(context==null){
            return;
        }

        Intent intent = new Intent(context,
                CoreService.class);
        try {
            // If startService throws, the same intent is handed to ImServiceStarter.start instead.
            context.startService(intent);
        }catch (Exception e){
            ImServiceStarter.start(context, intent);
        }
    }
}
