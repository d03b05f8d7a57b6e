/*
 * DefaultLogin implements it over HTTP; UCManagerBase.setLogin accepts implementations by name.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 登录实现：把登录参数（JSON）换成登录结果。
 */
public interface Login {
    LoginResult login(String loginParam, LoginOptions loginOptions) throws ResourceException;
}
