/*
 * Handles a notification-click broadcast by bringing the app up when it is not already in front.
 * The foreground check runs in an AsyncTask's background step. The relaunch happens in
 * onPostExecute on the main thread, using the package's launch intent in a new task.
 */
package com.nd.smartcan.appfactory.js;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 接收 js存根 消息通知栏 消息回调的 处理 消息通知栏点击事件
 */

public class AppFactoryJsNotificationBroadcastReceiver extends BroadcastReceiver {


    /**
     * Foreground means a running process named like the package with IMPORTANCE_FOREGROUND; a null
     * context, null application context or null process list all count as not foreground.
     */
    private boolean isAppOnForeground(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            Logger.w(AppFactoryJsNotificationBroadcastReceiver.class.getSimpleName(), "null == context || null == context.getApplicationContext()");
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) &&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isOnForeground = isAppOnForeground(context);
                return isOnForeground;
            }

            @Override
            protected void onPostExecute(Boolean isOnForeground) {
                if (!isOnForeground) {
                    Intent startIntent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
                    // NEW_TASK is needed because the start comes from a receiver's context, not
                    // from an activity.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }
            }
        };

        task.execute();

    }
}
