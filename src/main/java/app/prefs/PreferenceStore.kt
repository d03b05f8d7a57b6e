/*
 * Wraps one private SharedPreferences file whose name is looked up on every call, giving typed
 * reads with fixed defaults and writes committed with apply(). Maps, objects and lists are stored
 * as JSON strings and parsed back on read, so each key must be read with the getter that matches
 * how it was written.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.json.parseList
import app.json.parseObject
import app.json.toJsonString
import com.alibaba.fastjson.JSON
import com.zd.university.library.LogUtil
import com.zd.university.library.getCachedValue
import java.util.LinkedHashMap

class PreferenceStore(private val context: Context) {

    /**
     * An empty name from getCachedValue() throws NullPointerException, and every public method
     * comes through here, so all reads and writes fail until that name is set.
     */
    private fun getPreferences(): SharedPreferences {
        if (getCachedValue().isEmpty()) {
            throw NullPointerException("SharedPreferences name is null")
        }
        return context.getSharedPreferences(getCachedValue(), Context.MODE_PRIVATE)
    }

    fun clear() {
        getPreferences().edit().clear().apply()
    }

    fun getBoolean(key: String): Boolean {
        return getPreferences().getBoolean(key, false)
    }

    fun getInt(key: String): Int {
        // A missing key reads as -1, so a stored -1 looks the same as an absent key; getLong works
        // the same way.
        return getPreferences().getInt(key, -1)
    }

    fun getLong(key: String): Long {
        return getPreferences().getLong(key, -1)
    }

    /**
     * Returns an empty LinkedHashMap when the value is missing, empty or not parsable, and logs
     * parse errors instead of throwing them.
     */
    fun getMap(key: String): Map<String, Any> {
        var data: Map<String, Any> = LinkedHashMap()
        var value = getString(key)
        if (value != null && value.isNotEmpty()) {
            try {
                data = JSON.parseObject(value)
            } catch (e: Exception) {
                LogUtil.logError("getMap", e)
            }

        }
        return data
    }

    /**
     * The return inside let leaves the function, so an empty value gives null without parsing.
     */
    fun <T> getObject(key: String, outClass: Class<T>): T? = getPreferences().getString(key, "")?.let {
        return if (it.isNotEmpty()) { parseObject<T>(it, outClass) } else {null}
    }

    /**
     * A missing or empty value yields a new empty ArrayList, never null.
     */
    fun <T> getList(key: String, outClass: Class<T>): List<T> = getPreferences().getString(key, "")?.let {
        return if (it.isNotEmpty()) {parseList<T>(it, outClass)} else { ArrayList<T>()}
    }?: ArrayList()

    fun getString(key: String): String {
        return getPreferences().getString(key, "")!!
    }


    fun remove(key: String) {
        getPreferences().edit().remove(key).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        getPreferences().edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        getPreferences().edit().putInt(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        getPreferences().edit().putLong(key, value).apply()
    }

    /** Map集合转成Json再存储到SharedPreferences **/
    fun putMap(key: String, value: Map<String, Any>) {
        val json = value.toJsonString()
        // An empty JSON result removes the key, so getMap and getObject then return their empty
        // defaults.
        if (json.isNotEmpty() ) getPreferences().edit().putString(key, json).apply() else getPreferences().edit().remove(key).apply()
    }
    /** 对象/集合转成Json再存储到SharedPreferences **/
    fun putObject(key: String, value: Any) {
        val json = value.toJsonString()
        if (json.isNotEmpty() ) getPreferences().edit().putString(key, json).apply() else getPreferences().edit().remove(key).apply()
    }

    fun putString(key: String, value: String) {
        getPreferences().edit().putString(key, value).apply()
    }

    // The same reads and writes under the names the screens call them by.
    fun getString2(key: String) = getString(key)
    /**
     * getValue is one more name for getString, and putV writes a boolean.
     */
    fun getValue(key: String) = getString(key)
    fun getBoolean2(key: String) = getBoolean(key)
    fun getLong2(key: String) = getLong(key)
    fun putString2(key: String, value: String) = putString(key, value)
    fun putBoolean2(key: String, value: Boolean) = putBoolean(key, value)
    fun putInt2(key: String, value: Int) = putInt(key, value)
    fun putLong2(key: String, value: Long) = putLong(key, value)
    fun remove2(key: String) = remove(key)
    fun putV(key: String, value: Boolean) = putBoolean(key, value)
}
