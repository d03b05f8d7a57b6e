package com.zd.university.library

import android.content.Context
import app.prefs.PreferenceStore

/**
 * The SharedPreferences file name that PreferenceStore reads, set by the application at start.
 */
fun getCachedValue(): String = cachedValue

fun createDialogBuilder(context: Context): PreferenceStore = PreferenceStore(context)
