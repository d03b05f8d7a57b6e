/*
 * A read-only view of third-party login settings: the app key and the platform type.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方登录的平台参数。
 */
public interface IThirdLoginParam {
    String getAppKey();

    String getPlatformType();
}
