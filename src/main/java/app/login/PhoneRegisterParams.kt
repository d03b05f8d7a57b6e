/*
 * Mutable registration parameters where mobile, psw and code must be given, while type, open_id
 * and access_token default to empty strings.
 */
package app.login

data class PhoneRegisterParams(
    var mobile: String, var psw: String, var code: String,
    var type: String = "",
    var open_id: String = "",
    var access_token: String = ""
) {
    override fun toString(): String {
        return "PhoneRegisterParams(mobile=$mobile, psw=$psw, code=$code, type=$type, open_id=$open_id, access_token=$access_token)"
    }
}
