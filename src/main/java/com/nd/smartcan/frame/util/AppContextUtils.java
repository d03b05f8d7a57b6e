/*
 * Stores the process-wide Context and the moment it was set. init keeps the application context,
 * or the given context when that is null; before init the getters give null and 0.
 */
package com.nd.smartcan.frame.util;

import android.content.Context;

/**
 * 全局Application Context
 */
public final class AppContextUtils {
    private static Context sContext;
    private static long sMafInitMilTime;

    private AppContextUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        sMafInitMilTime = System.currentTimeMillis();
    }

    public static Context getContext() {
        return sContext;
    }

    /** 框架初始化的时刻(毫秒) */
    public static long getMafInitMilTime() {
        return sMafInitMilTime;
    }
}
