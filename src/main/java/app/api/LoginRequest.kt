package app.api

import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders
import app.login.PhoneAutoLoginParams

/**
 * The login calls put credentials into headers. A reused instance keeps them in later requests.
 */
class LoginRequest : RequestHeaders() {
    fun bindMobile(mobile_token: String): HttpRequest {
        headers.put("mobile_token", mobile_token)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.mobileLoginPath), headers = headers, params = getHeadParams())
    }

    /** 三方登录 */
    fun thirdPartyLogin(param: PhoneAutoLoginParams): HttpRequest {
        // Six fields are read through the params' read getters, and each one is sent under its own
        // key.
        headers.put("mobile", param.readMobile())
        headers.put("code", param.readCode())
        headers.put("mobile_token", param.readMobileToken())
        headers.put("type", param.readType())
        headers.put("open_id", param.readOpenId())
        headers.put("access_token", param.readAccessToken())
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.platformLoginPath), headers = headers, params = getHeadParams())
    }

    /** 验证码登录 */
    fun loginByCode(mobile: String, code: String): HttpRequest {
        // mobile and code are sent exactly as passed, with no format check here.
        headers.put("mobile", mobile)
        headers.put("code", code)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.smsLoginPath), headers = headers, params = getHeadParams())
    }
}
