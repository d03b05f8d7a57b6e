/*
 * Schedules and cancels a repeating AlarmManager alarm that starts a given service. For
 * OrgSyncService it also marks the user's organization as local on a background executor. The
 * alarm's PendingIntent uses the fixed request code 99, and stopPollingService looks it up with
 * the same code and an Intent for the same service class, so start and stop must agree on both to
 * cancel. The default schedule first fires 10 seconds after the call and then every 24 hours, on
 * the elapsed-realtime clock.
 */
package com.nd.smartcan.accountclient.extend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 自定义拉取轮询服务时间
 */
public final class PollingUtils {

    private static final String TAG = "PollingUtils";

    /**
     * Shared by start and stop; cancelling only finds the alarm if the request code matches the
     * one it was scheduled with.
     */
    public static final int REQUEST_CODE = 99;

    static void runSetOrgLocal() {
        setOrgLocal();
    }
    /**
     * Unlike OrgSyncService, this reads the user from the cache by current user id and only sets
     * the local flag, without starting a sync.
     */
    private static void setOrgLocal() {
        Logger.i(TAG, "setOrgLocal start");
        do {
            if (UCManager.getInstance().getCurrentUser() == null) {
                Logger.i(TAG, "no login:getCurrentUser is null");
                break;
            }
            User user = User.getUserInfoFromCache(UCManager.getInstance().getCurrentUserId());
            if (user == null) {
                Logger.i(TAG, "user is null");
                break;
            }
            long orgId = MapHelper.getLongValueByKey(user.getOrgExInfo(), "org_id", 0);
            if (orgId <= 0) {
                break;
            }
            Organization organization = new Organization();
            organization.setOrgId(orgId);
            organization.setLocal(true);
            Logger.i(TAG, "organization.setLocal(true);");
        } while (false);
        Logger.i(TAG, "setOrgLocal end");
    }

    private static void setOrgLocalAsync() {
        Logger.i(TAG, "setOrgLocal Task start");
        // Runs on the shared common executor so startPollingService returns without waiting for
        // the cache read.
        ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                runSetOrgLocal();
            }
        });
    }

    /**
     * 开启服务
     *  @param context
     * @param service
     */
    public static void startPollingService(Context context, Class<?> service) {
        // Despite its name, delayMillis is an absolute trigger time on the elapsedRealtime clock:
        // now plus 10,000 ms. The interval is 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
        long delayMillis = SystemClock.elapsedRealtime() + 10 * 1000;
        long intervalMillis = (24 * 60 * 60 * 1000);
        startPollingService(context, service, delayMillis, intervalMillis);
    }

    /**
     * 开启服务
     *  @param context
     * @param service
     * @param delayMillis 开始时间
     * @param intervalMillis
     */
    public static void startPollingService(Context context, Class<?> service, long delayMillis, long intervalMillis) {
        Logger.i(TAG, "startPollingService:" + service + ",延迟时间:" + delayMillis + ",运行间隔:" + intervalMillis);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent loopIntent = new Intent(context, service);
        // FLAG_CANCEL_CURRENT replaces any PendingIntent with the same service and request code,
        // so calling this again reschedules rather than stacking a second alarm.
        PendingIntent loopPendingIntent = PendingIntent.getService(context, REQUEST_CODE, loopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // ELAPSED_REALTIME does not wake the device; a due alarm is delivered when the device is
        // next awake. Callers passing their own delayMillis must base it on
        // SystemClock.elapsedRealtime().
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, delayMillis, intervalMillis, loopPendingIntent);
        if (service == OrgSyncService.class) {
            setOrgLocalAsync();
        }
    }

    /**
     * 停止服务
     * @param context
     * @param service
     */
    public static void stopPollingService(Context context, Class<?> service) {
        Logger.d(TAG, "stopPollingService:" + service);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, service);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so stopping a service
        // that was never scheduled only logs.
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            Logger.i(TAG, "cancel alarm");
            alarmManager.cancel(pendingIntent);
        } else {
            Logger.i(TAG, "pendingIntent == null");
        }
    }
}
