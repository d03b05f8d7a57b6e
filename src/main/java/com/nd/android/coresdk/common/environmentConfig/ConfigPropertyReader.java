package com.nd.android.coresdk.common.environmentConfig;

/**
 * Settings of the IM core's environment (such as the IM server's host and port), given as system
 * properties of the app's process; null when not set.
 */
public final class ConfigPropertyReader {

    private ConfigPropertyReader() {
    }

    public static String getProperty(String name) {
        return System.getProperty(name);
    }
}
