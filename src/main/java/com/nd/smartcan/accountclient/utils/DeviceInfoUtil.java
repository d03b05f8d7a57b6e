/*
 * Supplies the device identifier sent with account requests by delegating to
 * Tools.getUniqueIdentification. getUcDeviceId takes the global context from AppContextUtils
 * instead of one passed in by the caller.
 */
package com.nd.smartcan.accountclient.utils;

import android.content.Context;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 发给 UC 的设备标识。
 */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    public static String getUniqueIdentification(Context context) {
        return Tools.getUniqueIdentification(context);
    }

    public static String getUcDeviceId() {
        return getUniqueIdentification(AppContextUtils.getContext());
    }
}
