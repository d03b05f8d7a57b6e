package com.nd.android.coresdk.business.ip;

import com.nd.android.coresdk.common.enumConst.Platform;

/**
 * Where and when the account is logged in.
 */
public class LoginInfo {
    public String ip;
    public String appId;
    public String appName;
    public String versionCode;
    public String sdkVersion;
    public String deviceName;
    public String deviceId;
    public Platform platform;
    public long loginTime;
    /** the login's point on its platform (the force-offline body names it) */
    public long pointId;
}
