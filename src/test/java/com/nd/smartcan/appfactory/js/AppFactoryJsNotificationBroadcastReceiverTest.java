/*
 * Checks what the notification receiver does when a notification is clicked. With the app's
 * process cached in the background, it starts the app's launch activity in a new task; with the
 * process in the foreground, it starts nothing. Setup gives the package a launcher activity if it
 * has none and makes async tasks run at once on the calling thread. Each test sets the process
 * list, calls onReceive directly and drains the main looper before reading started activities.
 */
package com.nd.smartcan.appfactory.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppFactoryJsNotificationBroadcastReceiverTest {
    private static final String LAUNCHER = "com.obviren.university.app.Launcher";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Async tasks run inline, so work the receiver hands to one is done before the looper is
        // drained.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Adds the launcher entry only when the package has no launch intent yet, so one already
        // there is kept.
        if (app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) != null) {
            return;
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.getPackageName();
        launcher.activityInfo.name = LAUNCHER;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
    }

    private void appRunsWithImportance(int importance) {
        // A single process carrying the app's package name; each test sets its importance.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void notificationClickInTheBackgroundBringsTheAppToTheFront() {
        appRunsWithImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);

        new AppFactoryJsNotificationBroadcastReceiver().onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launch.getComponent(), started.getComponent());
        // The start comes from a receiver's context rather than an activity, so the test requires
        // the new-task flag.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationClickInTheForegroundStartsNothing() {
        appRunsWithImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        new AppFactoryJsNotificationBroadcastReceiver().onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
