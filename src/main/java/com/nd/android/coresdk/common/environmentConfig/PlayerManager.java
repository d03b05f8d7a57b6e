package com.nd.android.coresdk.common.environmentConfig;

/**
 * The content service the IM core's files are kept in: its service name, given as the
 * IM_CS_SERVICE_NAME property of the environment ("" when not set).
 */
public final class PlayerManager {
    private static final String PROPERTY_CS_SERVICE_NAME = "IM_CS_SERVICE_NAME";

    private PlayerManager() {
    }

    public static String getServiceName() {
        String name = ConfigPropertyReader.getProperty(PROPERTY_CS_SERVICE_NAME);
        return name == null ? "" : name;
    }
}
