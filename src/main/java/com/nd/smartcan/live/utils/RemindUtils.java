/*
 * Enum singleton that shows toasts and posts system notifications. Every toast call is posted to a
 * main-looper Handler and reuses one Toast, so a new message replaces the text of the visible one
 * instead of queuing. Every notification uses the same id, so each push replaces the last, and
 * cancelNotification removes it. destory drops toasts that are posted but have not run yet.
 */
package com.nd.smartcan.live.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast和Notification
 *
 */
public enum RemindUtils {

    instance;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Notification id shared by every push and by cancelNotification.
     */
    private static final int NOTIFICATION_FLAG = 1;
    private static final String TAG = "RemindUtils";
    /**
     * Created on the first message and then reused for all later messages; guarded by synObj.
     */
    private Toast toast = null;//Toast
    private Object synObj = new Object();//同步
    private int sysVersion = Build.VERSION.SDK_INT;

    /**
     * 取消通知
     */
    public void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Only removes the notification with id 1, which is the one pushNotification posts.
        nm.cancel(NOTIFICATION_FLAG);
    }

    public void destory() {
        // A null token removes every pending callback and message on this handler, so toasts that
        // are posted but not yet shown are dropped.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 发送系统通知，icon图标，title标题，content内容，ticker提示框，显示后跳转至activity
     *
     * @param context     运行的activity
     * @param lIconResid  图标
     * @param lTitleResid 标题
     * @param lContResid  内容
     * @param lTickResid  提示框
     * @param actClass    要跳转的activity
     */

    public void pushNotification(Context context, int lIconResid, int lTitleResid,
                                 int lContResid, int lTickResid, Class<?> actClass) {
        Intent intent = new Intent(context, actClass);
        pushNotification(context, lIconResid, lTitleResid,
                lContResid, lTickResid, intent);
    }

    /**
     * 发送系统消息，icon图标，title标题，content内容，ticker提示框，显示后跳转至activityAction
     *
     * @param context        运行的activity
     * @param lIconResid     图标
     * @param lTitleResid    标题
     * @param lContResid     内容
     * @param lTickResid     提示框
     * @param activityAction 要跳转的activity
     */
    public void pushNotification(Context context, int lIconResid, int lTitleResid,
                                 int lContResid, int lTickResid, String activityAction) {
        Intent intent = new Intent(activityAction);
        pushNotification(context, lIconResid, lTitleResid,
                lContResid, lTickResid, intent);
    }

    /**
     * 发送系统消息，icon图标，title标题，content内容，ticker提示框，显示后跳转至Intent
     *
     * @param context     运行的activity
     * @param lIconResid  图标
     * @param lTitleResid 标题
     * @param lContResid  内容
     * @param lTickResid  提示框
     * @param intent      要跳转的intent
     */
    @SuppressWarnings("deprecation")
    private void pushNotification(Context context, int lIconResid, int lTitleResid,
                                  int lContResid, int lTickResid, Intent intent) {
        // Returns without doing anything on a null context, a null intent or any resource id of 0
        // or less, so a bad call shows nothing and throws nothing.
        if (context == null) {
            return;
        }
        //资源ID验证
        if (lIconResid <= 0 || lTickResid <= 0 || lContResid <= 0
                || lTitleResid <= 0 || intent == null) {
            return;
        }
        NotificationManager sysService = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // API 16 and up use build(); 11 to 15 use the older getNotification(); below 11 the
        // content text is shown as a toast instead.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            // Request code 0 and flags 0, so every push's PendingIntent matches any earlier one
            // for an equal intent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            Notification notify4 = new Notification.Builder(context)
                    .setSmallIcon(lIconResid)//设置图标
                    .setTicker(context.getResources().getString(lTickResid))//设置提示
                    .setContentTitle(context.getResources().getString(lTitleResid))//设置标题内容
                    .setContentText(context.getResources().getString(lContResid)).setContentIntent(contentIntent)//设置意图
                    .setNumber(1)//显示数字
                    .build();
            // The pattern is a 0 ms wait, 100 ms on, 200 ms off, then 300 ms on.
            notify4.vibrate = new long[]{0, 100, 200, 300};//震动提示
            notify4.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动取消
            sysService.notify(NOTIFICATION_FLAG, notify4);
        } else if (android.os.Build.VERSION.SDK_INT >= 11) {
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            Notification notify4 = new Notification.Builder(context)
                    .setSmallIcon(lIconResid)//设置图标
                    .setTicker(context.getResources().getString(lTickResid))//设置提示
                    .setContentTitle(context.getResources().getString(lTitleResid))//设置标题内容
                    .setContentText(context.getResources().getString(lContResid)).setContentIntent(contentIntent)//设置意图
                    .setNumber(1)//显示数字
                    .getNotification();
            notify4.vibrate = new long[]{0, 100, 200, 300};//震动提示
            notify4.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动取消
            sysService.notify(NOTIFICATION_FLAG, notify4);
        } else {
            showMessage(context, lContResid);
        }

    }


    /**
     * Toast提示<BR>
     * 简单封装
     *
     * @param ctx
     * @param msg
     */
    public void showMessage(Context ctx, String msg) {
        // The string form defaults to a short toast, while the resource-id form below uses a long
        // one.
        showMessage(ctx, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Toast提示
     *
     * @param ctx
     * @param resId
     */
    public void showMessage(Context ctx, int resId) {
        // An Activity is swapped for its application context so the text lookup does not hold on
        // to the activity.
        final Context context = ctx instanceof Activity ? ctx.getApplicationContext() : ctx;
        showMessage(context, context.getApplicationContext().getResources().getString(resId),
                Toast.LENGTH_LONG);
    }

    /**
     * Toast提示
     *
     * @param ctx
     * @param msg
     * @param len
     */
    public void showMessage(final Context ctx, final String msg, final int len) {
        // A null message is dropped here, before anything is posted.
        if (null == msg) {
            return;
        }

        // Posting to the main looper lets callers use this from any thread, since toasts must be
        // shown on a looper thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        // On API level 14 or lower the old toast is cancelled before it is reused;
                        // newer levels update it in place.
                        if (sysVersion <= 14) {
                            toast.cancel();
                        }
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        // The first context decides which context the shared toast uses; an
                        // Activity is replaced by its application context so the toast does not
                        // keep the activity.
                        toast = Toast.makeText(ctx instanceof Activity ? ctx.getApplicationContext() : ctx, msg, len);
                    }

                    toast.show();
                }
            }
        });
    }
}
