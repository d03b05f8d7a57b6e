// Stand-in for the Umeng common SDK (com.umeng.umsdk:common, not served): starts the share SDK.
// It sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.DeviceConfig;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        DeviceConfig.context = context.getApplicationContext();
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
