/*
 * A serializable holder for a third-party login's app key and platform type. The fields have no
 * setters of their own, so they are filled only through LoginParamBuilder.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;

import java.io.Serializable;

/**
 * 第三方登录参数。
 */
public class ThirdLoginParam implements IThirdLoginParam, Serializable {
    private String appKey;
    private String platformType;

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getPlatformType() {
        return platformType;
    }

    /**
     * Creates one instance up front and mutates it in place. build returns that same instance
     * every time, so a setter called after build still changes an object already handed out.
     */
    public static class LoginParamBuilder {
        private final ThirdLoginParam param = new ThirdLoginParam();

        public LoginParamBuilder setAppKey(String appKey) {
            param.appKey = appKey;
            return this;
        }

        public LoginParamBuilder setPlatFormType(String platformType) {
            param.platformType = platformType;
            return this;
        }

        public ThirdLoginParam build() {
            return param;
        }
    }
}
