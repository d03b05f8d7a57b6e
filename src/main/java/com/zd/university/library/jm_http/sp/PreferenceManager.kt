/*
 * Delegates a String property to one key of the SharedPreferences file named by getCachedValue.
 * The file is fetched through the application instance on every read and write, so nothing is
 * cached here.
 */
package com.zd.university.library.jm_http.sp

import android.content.Context
import com.zd.university.library.base.BaseApplication
import com.zd.university.library.getCachedValue
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Properties backed by the application's SharedPreferences file, read and written on each access.
 */
object PreferenceManager {
    fun preference(name: String, default: String) = object : ReadWriteProperty<Any?, String> {
        private val preferences
            get() = BaseApplication.getInstance().getSharedPreferences(getCachedValue(), Context.MODE_PRIVATE)

        // A missing key or a stored null gives default.
        override fun getValue(thisRef: Any?, property: KProperty<*>): String =
            preferences.getString(name, default) ?: default

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            // apply writes to disk in the background, and later reads see the new value at once.
            preferences.edit().putString(name, value).apply()
        }
    }
}
