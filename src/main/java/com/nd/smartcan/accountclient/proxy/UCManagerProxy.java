/*
 * Declares the UC account requests the client makes: registration, password reset and change,
 * sending SMS codes, SMS login, changing the mobile number, updating the profile and issuing
 * tokens for a user. Some methods declare AccountException and others ResourceException, so
 * callers handle two kinds of failure.
 */
package com.nd.smartcan.accountclient.proxy;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * UC 帐号请求的代理：注册、短信、令牌、用户信息的接口地址由实现决定（默认组织或虚拟组织）。
 */
public interface UCManagerProxy {
    /**
     * Produces the form of a password that goes into request fields.
     */
    String encrypt(String password);

    User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException;

    String registerUserByMobile(Map<String, Object> params) throws IllegalArgumentException, AccountException;

    boolean resetPassword(String mobile, String newPassword, String mobileCode, String orgName)
            throws IllegalArgumentException, AccountException;

    boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String phoneZone, String sessionId,
                              String identifyCode, String transactionId) throws AccountException;

    /**
     * Requests login tokens for the given user id and returns the parsed login result.
     */
    LoginResult setCurrentUser(long uid) throws ResourceException;

    LoginResult smsLogin(String mobile, String mobileCode, String orgName) throws ResourceException;

    void updateMobile(long uid, String mobile, String mobileCode, String countryCode, String password)
            throws IllegalArgumentException, AccountException;

    /**
     * Takes both passwords in plain form; the implementation encrypts them before sending.
     */
    LoginResult updatePassword(long uid, String oldPassword, String newPassword) throws ResourceException;

    User updateUserInfo(long uid, String infoData) throws ResourceException;
}
