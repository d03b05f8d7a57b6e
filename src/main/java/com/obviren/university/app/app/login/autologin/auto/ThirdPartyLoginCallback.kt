/*
 * Token or open-id login callbacks; both bodies default to doing nothing.
 */
package com.obviren.university.app.app.login.autologin.auto

interface ThirdPartyLoginCallback {

    fun onTokenLogin(token: String) {}

    fun onOpenIdLogin(open_id: String, type: String, accessToken: String) {}

}
