/*
 * Builds login requests. Each method puts credentials into the inherited headers and targets one
 * path, mobileLoginPath, platformLoginPath or smsLoginPath, through
 * ApiEndpoints.shared.buildRequest, then returns the HttpRequest unsent.
 */
package app.api

import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders
import app.login.PhoneAutoLoginParams

class LoginRequest : RequestHeaders() {
    fun bindMobile(mobile_token: String): HttpRequest {
        // mobile_token is the only value this method adds.
        headers.put("mobile_token", mobile_token)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.mobileLoginPath), headers = headers, params = getHeadParams())
    }

    /** 三方登录 */
    fun thirdPartyLogin(param: PhoneAutoLoginParams): HttpRequest {
        // Six fields are read from the params, and each one is sent under its own
        // key.
        headers.put("mobile", param.mobile)
        headers.put("code", param.code)
        headers.put("mobile_token", param.mobile_token)
        headers.put("type", param.type)
        headers.put("open_id", param.open_id)
        headers.put("access_token", param.access_token)
        // Credentials travel in the headers argument, while params comes from getHeadParams().
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.platformLoginPath), headers = headers, params = getHeadParams())
    }

    /** 验证码登录 */
    fun loginByCode(mobile: String, code: String): HttpRequest {
        // mobile and code are sent exactly as given, and this method checks neither one's format.
        headers.put("mobile", mobile)
        headers.put("code", code)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.smsLoginPath), headers = headers, params = getHeadParams())
    }
}
