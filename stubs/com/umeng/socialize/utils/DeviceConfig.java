// Stand-in for the Umeng share SDK (not served): the application context the SDK was started with
// (set by UMConfigure.init and UMShareAPI.get).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
