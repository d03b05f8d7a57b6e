package com.zd.university.library

import android.content.Context
import app.prefs.PreferenceStore

/**
 * The app's preferences under the names some screens reach them by; every form is the same store
 * that createDialogBuilder gives.
 */
object LocalStorage {
    fun getInstance(context: Context) = PreferenceStore(context)
    fun with(context: Context) = PreferenceStore(context)
    fun createDialogBuilder(context: Context) = PreferenceStore(context)
}
