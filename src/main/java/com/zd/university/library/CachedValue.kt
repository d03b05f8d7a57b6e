package com.zd.university.library

/**
 * The SharedPreferences file name that PreferenceStore reads, set by the application at start.
 */
fun getCachedValue(): String = cachedValue
