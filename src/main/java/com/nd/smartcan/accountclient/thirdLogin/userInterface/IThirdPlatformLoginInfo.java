/*
 * A read-only view of a platform login result: the user id and the access token.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方平台登录得到的用户信息。
 */
public interface IThirdPlatformLoginInfo {
    String getUserID();

    String getAccessToken();
}
