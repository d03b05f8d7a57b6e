/*
 * Relays a start request to another service through a short-lived foreground service on Android
 * 8.0 and later. startForegroundCompat packs the target intent's extras, action, component and
 * data into one bundle under private keys, then starts this service in the foreground. onCreate
 * posts the notification a foreground start requires. onStartCommand rebuilds the intent, calls
 * startService with it and stops itself.
 */
package com.nd.sdp.android.im_adapter.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import compat.core.common.android.app.notification.NotificationHelper;

public class ForegroundService extends Service {
    private static final String KEY_ACTION = "serviceAction";
    private static final String KEY_COMPONENT = "serviceComponent";
    private static final String KEY_DATA = "serviceData";


    @TargetApi(26)
    static void startForegroundCompat(Context context, Intent intent) {
        // Below API 26 the call does nothing, and the target service is not started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent serviceIntent = new Intent(context, ForegroundService.class);
            serviceIntent.putExtras(toBundle(intent));
            context.startForegroundService(serviceIntent);
        }
    }

    /**
     * startForegroundCompat starts this service only on API 26 or later, where the two-argument
     * Notification.Builder exists.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        //创建通知
        String channelId = NotificationHelper.getChannelId(this);
        NotificationHelper.createChannel(channelId, this);
        Notification notification = new Notification.Builder(this, channelId)
                .build();
        // The notification id comes from the channel id's hash, so it is the same on every start
        // that uses the same channel.
        startForeground(Math.abs(channelId.hashCode()), notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            try {
                // Any failure from startService is printed and ignored. The service still stops
                // below.
                startService(toIntent(intent.getExtras()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // stopSelf with START_NOT_STICKY makes each run a one-shot relay, and the system does not
        // recreate the service after it is killed.
        stopSelf(); // 停止自我
        return START_NOT_STICKY; // 不再粘性启动
    }

    private static Intent toIntent(Bundle extras) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        // The private keys stay in the copied extras, so the rebuilt intent carries them as extras
        // as well. An empty action is left unset.
        String action = extras.getString(KEY_ACTION);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        ComponentName componentName = extras.getParcelable(KEY_COMPONENT);
        if (componentName != null) {
            intent.setComponent(componentName);
        }

        Uri uri = extras.getParcelable(KEY_DATA);
        if (uri != null) {
            intent.setData(uri);
        }

        return intent;
    }

    private static Bundle toBundle(Intent intent) {
        Bundle bundle = new Bundle();
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        ComponentName componentName = intent.getComponent();
        Uri uri = intent.getData();
        // Extras are copied first and the private keys are written after, so a caller's extra
        // under one of those keys is overwritten.
        if (extras != null) {
            bundle.putAll(extras);
        }

        if (!TextUtils.isEmpty(action)) {
            bundle.putString(KEY_ACTION, action);
        }

        if (componentName != null) {
            bundle.putParcelable(KEY_COMPONENT, componentName);
        }

        if (uri != null) {
            bundle.putParcelable(KEY_DATA, uri);
        }

        return bundle;
    }
}
