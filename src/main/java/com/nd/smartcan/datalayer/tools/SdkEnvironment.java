/*
 * Static queries about the device and app environment, most reading the Application held by
 * SdkManager. They cover network availability, screen lock, whether this app is in the foreground,
 * running services, tablet screen size and a device UUID, plus date, file-extension and locale
 * helpers. Foreground detection treats a locked screen as background. Otherwise it compares this
 * app's package with the first reported foreground package, taken from running tasks before
 * Lollipop and from foreground-importance processes from Lollipop on. Methods that check for a
 * missing Application log a warning and return null or false.
 */
package com.nd.smartcan.datalayer.tools;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * App当前环境判断等<br/>
 *        
 */
public class SdkEnvironment {

	/** 输出日志时的TAG */
    private static final String TAG = "SdkEnvironment";

    /**
     * 检查当前手机是否有MapView的包<br/>
     * 
     */
    public static boolean checkHasMapLib() {
        try {
            // Any failure to load the class, not only a missing one, counts as no map library.
            Class.forName("com.google.android.maps.MapActivity");
            // No exception means that class exists
            return true;
        } catch (Exception e) {
            Logger.w(SdkEnvironment.class, "has no map lib");
            return false;
        }
    }

    /**
     * 格式化时间<br/>
     * 
     */
    public static String formatDateTime(Date date) {
        // The default pattern gives, for example, "2000-01-02 03:04:05", with hours on a 24-hour
        // clock.
        return formatDateTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当程序位于后台的时候，获取当前前台运行的packageName
     * @return String[] pkgName
     */
    private static String[] getActivePackages() {
        String[] activePackages;
        // Lollipop and later go through running processes; earlier versions read the top running
        // task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activePackages = getActivePackagesLollipop();
        } else {
            activePackages = getActivePackagesKitkatWatch();
        }
        return activePackages;
    }

    /**
     * 5.0以前API获取前台进程的包名
     * @return String[] pkgName
     */
    private static String[] getActivePackagesKitkatWatch() {
        if(SdkManager.sharedManager().getApp() == null){
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return null;
        }
        
        final ActivityManager activityManager = (ActivityManager) SdkManager.sharedManager().getApp()
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns only the top one; an empty list throws here, and
        // isAppOnForeground catches that as false.
        final List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        final String activePackageName = runningTaskInfos.get(0).topActivity.getPackageName();
        return new String[]{activePackageName};
    }

    /**
     * 5.0之后（含5.0）获取前台进程的包名
     * @return String[] pkgName
     */
    private static String[] getActivePackagesLollipop() {
        if(SdkManager.sharedManager().getApp() == null){
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return null;
        }

        final ActivityManager activityManager = (ActivityManager) SdkManager.sharedManager().getApp()
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        final Set<String> activePackages = new HashSet<String>();
        // Every process at foreground importance contributes all its packages, so several packages
        // can be returned.
        final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        final int foreground = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.importance == foreground) {
                // A HashSet collapses packages shared by several processes, and the array follows
                // the set's iteration order.
                activePackages.addAll(Arrays.asList(processInfo.pkgList));
            }
        }

        // With no foreground process the array is empty, and reading element 0 in
        // isAppOnForeground throws and yields false.
        String[] activePackagesStr = new String[activePackages.size()];
        return activePackages.toArray(activePackagesStr);
    }

    /**
     * 获取文件的后缀名
     * @param filePath 文件路径
     * @return 文件扩展名，为空或没有扩展名时返回""
     */
    public static String getFileExt(String filePath) {
    	if(TextUtils.isEmpty(filePath)) {
    		return "";
    	}
    	
    	String ext = "";
    	// Only the text after the last dot is kept: "a/b.tar.gz" gives "gz", "name." gives "", and
    	// a path without a dot gives "".
    	int idx = filePath.lastIndexOf(".");
    	if (idx != -1) {
    		
    		idx += 1;
    		ext = filePath.substring(idx);
    	}
    	
        return ext;
    }

    /**
     * 获取当前手机语言国家<br/>
     * 
     */
    public static String getLanguage() {
        // Returns the country part of the default locale, for example "CN" for zh_CN, or "" when
        // the locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static String getUUID() {
        String id = "";
        try {
        	Context applicationContext = SdkManager.sharedManager().getApp().getApplicationContext();
			// A missing Application, or a null identifier or serial, throws inside the try, so the
			// result stays "".
			String devIdShort = Tools.getPhoneIMEIorESN(applicationContext);
            String simSerial = Tools.getPhoneSimSerialNumber(applicationContext);
            String androidId = "";
            // Appending to "" turns a null ANDROID_ID into the text "null" rather than failing.
            androidId += Settings.Secure.getString(SdkManager.sharedManager().getApp().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // The high 64 bits come from the ANDROID_ID hash; the low 64 bits put the device-id
            // hash in the upper half and the SIM serial hash in the lower half.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) devIdShort.hashCode() << 32) | simSerial.hashCode());
            id = deviceUuid.toString();
        } catch (Exception e) {
            Logger.w(SdkEnvironment.class, "" + e.getMessage());
        }
        String uuidLog = "uuid=" + id;
        return id;
    }

    /**
     * 判断是否在前台
     * 
     * @return 前台：true,后台：false
     */
    public static boolean isAppOnForeground() {
        // A locked screen counts as background whatever package is on top.
        if (isScreenLock()) {
            return false;
        } else {
            try {
                final String[] activePackagesStr = getActivePackages();
                // A null or empty package array, or a missing Application, throws here and ends in
                // false.
                final String topPackageName = activePackagesStr[0];
                final String packageName =
                        SdkManager.sharedManager().getApp().getApplicationContext().getPackageName();

                if (TextUtils.equals(topPackageName, packageName)) {
                    return true;
                }
            } catch (Exception e) {
				Logger.w(TAG, "isAppOnForeground:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * 手机的网络是否可用
     */
    public static boolean isNetworkAvailable() {
        if(SdkManager.sharedManager().getApp() == null){
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return false;
        }
        
		ConnectivityManager cm = (ConnectivityManager) SdkManager.sharedManager().getApp()
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// True only when an active network exists and reports itself connected.
			if (ni != null) {
				return ni.isConnected();
			}
		}
		return false;
    }

    /**
     * 判断屏幕是否锁屏
     * 
     * @return 锁屏：true,没锁屏：false
     */
    public static boolean isScreenLock() {
        if(SdkManager.sharedManager().getApp() == null){
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return false;
        }
        
        final KeyguardManager km = (KeyguardManager) SdkManager
                .sharedManager().getApp().getApplicationContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is restricting input.
        if (km.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * sd卡是否存在<br/>
     * 
     */
    public static boolean isSdcardExist() {
        return Tools.isSDCardExist();
    }

    /**
     * 判断Service是否在运行<br/>
     * 
     */
    public static boolean isServiceWorked(String serviceClassName) {
        if(SdkManager.sharedManager().getApp() == null){
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return false;
        }
        // Unlike the other checks, this one asks the Application itself, not its application
        // context, for the service.
        ActivityManager myManager = (ActivityManager) SdkManager.sharedManager().getApp()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 最多获取30个正在运行的service
        ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager
                .getRunningServices(30);
        // The match is an exact comparison of full class names, so a simple name never matches.
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(
                    serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为平板<br/>
     * 
     */
    public static boolean isTabletDevice() {
        if (android.os.Build.VERSION.SDK_INT >= 11) { // honeycomb
            // test screen size, use reflection because isLayoutSizeAtLeast is
            // only available since 11
            Configuration con = SdkManager.sharedManager().getApp().getResources().getConfiguration();
            try {
                Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast",
                        int.class);
                // True only for the extra-large screen layout; large screens return false.
                boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
                return r;
            } catch (Exception x) {
                x.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 格式化时间<br/>
     * 
     */
    public static String formatDateTime(Date date, String partern) {

        // A new formatter is built on each call in the default locale, so no formatter instance is
        // shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(partern);

        return sdf.format(date);
    }

}
