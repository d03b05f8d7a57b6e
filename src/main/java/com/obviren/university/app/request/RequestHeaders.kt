/*
 * Builds HTTP header maps from a stored login token and the app version name. The token is read
 * from storage only when an instance is constructed, so an instance keeps whatever token existed
 * at that moment.
 */
package com.obviren.university.app.request

import com.zd.university.library.createDialogBuilder
import com.zd.university.library.getVersionName
import com.obviren.university.app.App
import com.obviren.university.app.StorageKeys

open class RequestHeaders {
    var headers: HashMap<String, String> = HashMap()
    private var token: String
    init {
        val db = createDialogBuilder(App.instance.applicationContext)
        token = db.getString(StorageKeys.getToken())
    }

    fun getHeadParams(isDevice: Boolean = false, isMultipart: Boolean = false): MutableMap<String, String> {
        var map: MutableMap<String, String> = mutableMapOf()
        // Device mode sends only the device and version entries, with no Accept, Authorization or
        // Content-Type entries.
        if (isDevice) {
            map["device"] = "android"
            map["version"] = App.instance.applicationContext.getVersionName()
        } else {
            map.run {
                this["Accept"] = "application/json"
                // Skipped when the stored token is empty, so those requests go out without
                // Authorization.
                if (token.isNotEmpty()) this["Authorization"] = "Bearer " + token
                if (isMultipart) this["Content-Type"] = "multipart/form-data"
                this["device"] = "android"
                this["version"] = App.instance.applicationContext.getVersionName()
            }
        }
        return map
    }

    /**
     * Returns a fresh mutable copy of the built map.
     */
    fun headParams(isDevice: Boolean = false, file: Boolean = false) = getHeadParams(isDevice, file).toMutableMap()
}
