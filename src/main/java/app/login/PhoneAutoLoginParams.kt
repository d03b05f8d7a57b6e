/*
 * Mutable auto-login parameters: mobile, code, mobile_token, type, open_id and access_token, each
 * defaulting to an empty string.
 */
package app.login

data class PhoneAutoLoginParams(
    var mobile: String = "", var code: String = "",
    var mobile_token: String = "", var type: String = "", var open_id: String = "", var access_token: String = ""
) {
    override fun toString(): String {
        return "PhoneAuotoLoginParams(mobile=$mobile, code=$code, mobile_token=$mobile_token, type=$type, open_id=$open_id, access_token=$access_token)"
    }
}
