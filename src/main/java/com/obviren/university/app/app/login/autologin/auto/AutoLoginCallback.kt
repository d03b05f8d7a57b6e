/*
 * Callbacks reporting the start, success and failure of an automatic login.
 */
package com.obviren.university.app.app.login.autologin.auto

interface AutoLoginCallback {

    fun onAutoLoginStart()

    /**
     * 自动登录成功后调用
     */
    fun onAutoLoginSuccess()

    /**
     * 自动登录失败后调用
     */
    fun onAutoLoginFailure()

}
