/*
 * Warns the user with a long toast when, after one of this app's activities pauses, the app now on
 * top is neither this app nor a system package. onResume re-arms the warning, a first Back key
 * press disarms it, and onPause starts a background CheckTask only while armed and while no
 * earlier check is still running. The check reads the foreground package with getRunningTasks
 * below API 21, or from the hidden processState field of running processes from API 21 on. It then
 * compares that name with this app's package and with a system package list built on first use. A
 * foreground name that cannot be found counts as safe and gives no warning.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AntiHijacking
{
	private static final String TAG = "AntiHijacking";

	/** Value of RunningAppProcessInfo.processState that marks the process at the front */
	private static final int START_TASK_TO_FRONT = 2;

	/**
	 * Package names of installed apps with FLAG_SYSTEM set, filled on the first getSystemPackages
	 * call and reused by this instance afterwards; if the installed list comes back null it stays
	 * empty and the next call tries again.
	 */
	private List<String> sSystemPackages = new ArrayList<String>();

	/**
	 * Armed flag: starts true, is cleared by a first Back press or setNeedAlarm(false), and is set
	 * again by onResume.
	 */
	private boolean mNeedAlarm = true;

	/** The check task */
	private CheckTask mCheckTask = null;

	/**
	 * @param context Context
	 * @return true means the foreground package is unknown, this app or a system package; false otherwise.
	 */
	public boolean checkActivity(Context context)
	{
		// An empty name (null context, no matching process, or a reflection failure) returns true,
		// so no warning is shown when the foreground app is unknown.
		String topPackageName = getCurrentPackageName(context);
		if (TextUtils.isEmpty(topPackageName))
		{
			return true;
		}

		if (TextUtils.equals(topPackageName, context.getPackageName()))
		{
			return true;
		}

		// Building the list here may query the package manager on the first call, which is why
		// callers run this off the main thread in CheckTask.
		for (String packageName : getSystemPackages(context))
		{
			if (TextUtils.equals(packageName, topPackageName))
			{
				return true;
			}
		}

		return false;
	}

	public String getCurrentPackageName(Context context) {
		String topPackageName;
		Logger.i(TAG, "getCurrentPackageName");
		// From API 21 getRunningTasks no longer reports other apps' tasks, so the foreground app
		// is found from the process list instead.
		if (Build.VERSION.SDK_INT >= 21) {
			Logger.i(TAG, "Build.VERSION.SDK_INT >= 21");
			topPackageName = getCurrentPackageNameLollipop(context);
		} else {
			Logger.i(TAG, "Build.VERSION.SDK_INT < 21");
			if (context == null || context.getApplicationContext() == null) {
				Logger.w(TAG, "null == context || null == context.getApplicationContext()");
				return "";
			} else {
				ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
				// getRunningTasks(1) returns the most recent task first, so element 0 holds the
				// activity on top.
				List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
				ActivityManager.RunningTaskInfo task = tasks.get(0);
				topPackageName = task.topActivity.getPackageName();
			}
		}
		Logger.i(TAG, "runningActivityPackageName = " + topPackageName);
		return topPackageName;
	}

	public String getCurrentPackageNameLollipop(Context context) {
		if (context == null || context.getApplicationContext() == null) {
			Logger.w(TAG, "null == context || null == context.getApplicationContext()");
			return "";
		}
		String topPackageName = "";

		try {
			// Reads the hidden processState field by reflection; if the field does not exist, the
			// exception is caught below and "" is returned.
			Field processState = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");

			ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
			if (procList == null) {
				return "";
			}

			ActivityManager.RunningAppProcessInfo foregroundProc = null;
			// The first process that is both IMPORTANCE_FOREGROUND and in the START_TASK_TO_FRONT
			// state is taken; its processName is used as the package name, which for an app's
			// default process equals its package.
			for (int i = 0; i < procList.size(); ++i) {
				ActivityManager.RunningAppProcessInfo proc = procList.get(i);
				if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					int state = processState.getInt(proc);
					if (state == START_TASK_TO_FRONT) {
						foregroundProc = proc;
						break;
					}
				}
			}
			if (foregroundProc != null) {
				topPackageName = foregroundProc.processName;
			}
		} catch (Exception e) {
			Logger.w(TAG, "getCurrentPackageNameLollipop:"+e.getMessage());
		}
		return topPackageName;
	}

	public List<String> getSystemPackages(Context context)
	{
		// Lazy fill: the package manager is only asked once the list is empty.
		if (sSystemPackages.isEmpty())
		{
			Context appContext = context;
			PackageManager packageManager = appContext.getPackageManager();
			List<ApplicationInfo> infos = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			if (infos == null)
			{
				return sSystemPackages;
			}

			// Sorting by display name only orders the list; the equality checks in checkActivity
			// do not depend on the order.
			Collections.sort(infos, new ApplicationInfo.DisplayNameComparator(packageManager));
			for (ApplicationInfo info : infos)
			{
				if (((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0))
				{
					sSystemPackages.add(info.packageName);
				}
			}
		}

		return sSystemPackages;
	}

	public void onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press counts (repeat count 0), so leaving through Back pauses the
		// activity without a warning.
		if (KeyEvent.KEYCODE_BACK == keyCode && 0 == event.getRepeatCount())
		{
			mNeedAlarm = false;
		}
	}

	public void onPause(final Activity activity)
	{
		// A finishing activity is leaving on its own, so no check is started.
		if (null == activity || activity.isFinishing())
		{
			return;
		}

		if (mNeedAlarm)
		{
			// An AsyncTask can run only once, so a fresh task is made whenever the previous one is
			// absent or no longer RUNNING; a running check is not duplicated.
			if (null == mCheckTask || AsyncTask.Status.RUNNING != mCheckTask.getStatus())
			{
				mCheckTask = new CheckTask();
				mCheckTask.execute();
			}
		}
	}

	public void onResume(final Activity activity)
	{
		if (null == activity || activity.isFinishing())
		{
			return;
		}

		mNeedAlarm = true;
	}

	/**
	 * Whether or not need alarm. By default: Always. Call {@link AntiHijacking#setNeedAlarm(boolean)
	 * setNeedAlarm(false)} to suppress the alarm, e.g. from {@link Activity#onKeyDown(int, KeyEvent)} or
	 * {@link Activity#dispatchKeyEvent(KeyEvent)}.
	 * 
	 * @param needAlarm true means always need alarm;
	 */
	public void setNeedAlarm(boolean needAlarm)
	{
		mNeedAlarm = needAlarm;
	}

	/**
	 * doInBackground runs checkActivity with the application context on a worker thread;
	 * onPostExecute runs on the main thread and shows the toast only when the check returned
	 * false.
	 */
	private class CheckTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params)
		{
			return checkActivity(AppFactory.instance().getApplicationContext());
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (!result)
			{
				Toast.makeText(AppFactory.instance().getApplicationContext(), R.string.appfactory_activity_covered, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
