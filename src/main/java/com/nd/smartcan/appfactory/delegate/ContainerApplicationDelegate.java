/*
 * Supports container startup while dex optimization finishes. installFinish stores a tag of
 * versionCode plus package name in multi-process SharedPreferences, needWait compares the current
 * tag with the stored one, and waitForDexopt opens a waiting activity and polls needWait every 200
 * ms for at most 10 seconds. isVMMultidexCapable parses the VM version once, at class load, to
 * decide native multidex support. quickStart detects ":mini" processes, which ClassDelegate uses
 * to skip its callbacks.
 */
package com.nd.smartcan.appfactory.delegate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.helper.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 容器端 dex 优化等待及进程相关的辅助方法
 */
public final class ContainerApplicationDelegate
{
	private static final String	TAG							= "ContainerApplicationDelegate";

	private static final int	VM_WITH_MULTIDEX_VERSION_MAJOR	= 2;
	private static final int	VM_WITH_MULTIDEX_VERSION_MINOR	= 1;

	/** 对应dex优化的key */
	private static final String	KEY_DEX2_SHA1					= "nd_appfactory_dex_sha";

	/**
	 * Computed once when the class loads, from the java.vm.version property.
	 */
	public static final boolean	IS_VM_MULTIDEX_CAPABLE		= isVMMultidexCapable(System.getProperty("java.vm.version"));

	private ContainerApplicationDelegate()
	{
	}

	/**
	 * 获得 dex 版本标识
	 * 
	 * @param context 上下文环境
	 * @return versionCode 与包名拼接的标识
	 */
	public static String get2thDexSHA1(Context context)
	{
		try
		{
			//根据 versionCode 和包名生成标识
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode +context.getPackageName();
		} catch (Exception e)
		{
			e.printStackTrace();
			// A lookup failure returns null.
			return null;
		}
	}

	/**
	 * 获取当前进程名
	 * 
	 * @param context 上下文环境
	 * @return 当前进程名
	 */
	public static String getCurProcessName(Context context)
	{
		return Tools.getCurProcessName(context);
	}

	/**
	 * 安装完成，保存sp中的安装完成标志
	 * 
	 * @param context 上下文环境
	 */
	public static void installFinish(Context context)
	{
		// The preferences file name is the package name plus the key, opened with
		// MODE_MULTI_PROCESS so another process of the app can read the stored tag.
		SharedPreferences settings = context.getSharedPreferences(
				context.getPackageName() + KEY_DEX2_SHA1, Context.MODE_MULTI_PROCESS);
		settings.edit().putString(KEY_DEX2_SHA1, get2thDexSHA1(context)).commit();
	}

	/**
	 * 根据虚拟机版本号（2.1 及以上）判断是否原生支持 multidex
	 */
	public static boolean isVMMultidexCapable(String versionString)
	{
		boolean isMultidexCapable = false;
		if (versionString != null)
		{
			// The whole string must match "major.minor" with an optional third part, so "2.1.0"
			// gives true, "1.6.0" gives false, and "2" or null give false.
			Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
			if (matcher.matches())
			{
				try
				{
					int major = Integer.parseInt(matcher.group(1));
					int minor = Integer.parseInt(matcher.group(2));
					isMultidexCapable = major > VM_WITH_MULTIDEX_VERSION_MAJOR
							|| major == VM_WITH_MULTIDEX_VERSION_MAJOR && minor >= VM_WITH_MULTIDEX_VERSION_MINOR;
				}
				catch (NumberFormatException e)
				{
					// let isMultidexCapable be false
				}
			}
		}

		new StringBuilder().append("VM with version ").append(versionString).append(
				isMultidexCapable ? " has multidex support" : " does not have multidex support").toString();
		return isMultidexCapable;
	}

	/**
	 * 当前虚拟机是否原生支持 multidex
	 */
	private static boolean isVmMultidexCapable()
	{
		return IS_VM_MULTIDEX_CAPABLE;
	}

	/**
	 * 判断是否需要等待dex优化
	 * 
	 * @param context 上下文环境
	 * @return 是否等待
	 */
	public static boolean needWait(Context context)
	{
		String dex2sha1 = get2thDexSHA1(context);
		String info = "dex2-sha1 " + dex2sha1;

		SharedPreferences settings = context.getSharedPreferences(
				context.getPackageName() + KEY_DEX2_SHA1, Context.MODE_MULTI_PROCESS);
		String saveValue = settings.getString(KEY_DEX2_SHA1, "");
		// Before installFinish has run the stored value is "", so the method returns true; a null
		// tag also returns true, which means a wait lasts until the 10 s limit.
		return !saveValue.equals(dex2sha1);
	}

    public static boolean quickStart(Context context) {
        String processName = getCurProcessName(context);
        String info = "processName : " + processName;
        // Only a non-empty process name containing ":mini" counts as a quick start.
        return !TextUtils.isEmpty(processName) && processName.contains(":mini");
    }

	/**
	 * 等待dex优化
	 * 
	 * @param context 上下文环境
	 * @param waitActivityClassName 等待activity的名字
	 */
	public static void waitForDexopt(Context context, String waitActivityClassName)
	{
		// 启动等待 Activity
		Intent intent = new Intent();
		ComponentName cName = new ComponentName(context.getPackageName(), waitActivityClassName);
		intent.setComponent(cName);
		// NEW_TASK is set because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		long startWait = System.currentTimeMillis();
		// 等待dex优化结束再执行其他的内容，最多等待 10 秒
		while (ContainerApplicationDelegate.needWait(context))
		{
			try
			{
				long nowWait = System.currentTimeMillis() - startWait;
				String info = "wait ms :" + nowWait;
				// After 10000 ms the method returns even if optimization has not finished; an
				// interrupted sleep is logged and polling continues.
				if ((nowWait) >= 10000)
				{
					return;
				}
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
