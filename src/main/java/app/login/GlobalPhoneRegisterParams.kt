/*
 * Mutable registration parameters: type, open_id and access_token, each an empty string by
 * default.
 */
package app.login

data class GlobalPhoneRegisterParams(
    var type: String = "",
    var open_id: String = "",
    var access_token: String = ""
) {
    override fun toString(): String {
        return "GlobalPhoneRegister(type=$type, open_id=$open_id, access_token=$access_token)"
    }
}
