package com.nd.sdp.im.transportlayer.aidl.outstream;

/**
 * One login of the current account: the device and client it came from, its platform and time.
 */
public class LoginDetailItem {
    private final LoginInfo mLoginInfo;
    private final int mPlatform;
    private final long mLoginTime;

    public LoginDetailItem(LoginInfo loginInfo, int platform, long loginTime) {
        mLoginInfo = loginInfo;
        mPlatform = platform;
        mLoginTime = loginTime;
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    public static class LoginInfo {
        private final Client mClient;
        private final String mDeviceName;
        private final String mDeviceId;

        public LoginInfo(Client client, String deviceName, String deviceId) {
            mClient = client;
            mDeviceName = deviceName;
            mDeviceId = deviceId;
        }

        public Client getClient() {
            return mClient;
        }

        public String getDeviceName() {
            return mDeviceName;
        }

        public String getDeviceId() {
            return mDeviceId;
        }
    }

    public static class Client {
        private final String mIp;
        private final String mAppId;
        private final String mAppName;
        private final int mVersionCode;
        private final int mSdkVersion;

        public Client(String ip, String appId, String appName, int versionCode, int sdkVersion) {
            mIp = ip;
            mAppId = appId;
            mAppName = appName;
            mVersionCode = versionCode;
            mSdkVersion = sdkVersion;
        }

        public String getIp() {
            return mIp;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getAppName() {
            return mAppName;
        }

        public int getVersionCode() {
            return mVersionCode;
        }

        public int getSdkVersion() {
            return mSdkVersion;
        }
    }
}
