package com.nd.sdp.im.transportlayer.core;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class CoreServiceStatus {
    private CoreServiceStatus() {
    }

    /**
     * Whether CoreService is running in this app.
     */
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (CoreService.class.getName().equals(service.service.getClassName())
                    && context.getPackageName().equals(service.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
