/*
 * A serializable holder for a third-party platform's user id and access token. The fields have no
 * setters of their own, so they are filled only through LoginInfoBuilder.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

import java.io.Serializable;

/**
 * 第三方平台登录信息。
 */
public class ThirdPlatformLoginInfo implements IThirdPlatformLoginInfo, Serializable {
    private String userID;
    private String accessToken;

    @Override
    public String getUserID() {
        return userID;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Creates one instance up front and mutates it in place. build returns that same instance
     * every time, so a setter called after build still changes an object already handed out.
     */
    public static class LoginInfoBuilder {
        private final ThirdPlatformLoginInfo info = new ThirdPlatformLoginInfo();

        public LoginInfoBuilder setUserID(String userID) {
            info.userID = userID;
            return this;
        }

        public LoginInfoBuilder setAccessToken(String accessToken) {
            info.accessToken = accessToken;
            return this;
        }

        public ThirdPlatformLoginInfo build() {
            return info;
        }
    }
}
