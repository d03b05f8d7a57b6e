package com.zd.university.library

import android.content.Context
import androidx.fragment.app.Fragment
import app.prefs.PreferenceStore

/**
 * The SharedPreferences file name that PreferenceStore reads, set by the application at start.
 */
fun getCachedValue(): String = cachedValue

fun createDialogBuilder(context: Context): PreferenceStore = PreferenceStore(context)

// Call forms of the extensions in AndroidExtensionsKt that callers use as plain functions.
fun getDeviceId(): String = deviceId
fun Context.getVersionName(): String = versionName
@JvmName("versionNameOf")
fun getVersionName(context: Context): String = context.versionName
fun getVersionCode(context: Context): String = context.versionCode
fun formatDecimal(value: Double): String = value.formatDecimal()
fun formatCurrency(value: Double): String = value.formatCurrency()
fun formatCurrencyNoDecimals(value: Int): String = value.formatCurrencyNoDecimals()
fun formatCurrencyFromString(value: String): String = value.formatCurrencyFromString()
fun Fragment.storage(): PreferenceStore = PreferenceStore(requireContext())
fun Fragment.createFragmentDialogBuilder(): PreferenceStore = storage()
fun getStorage(context: Context): PreferenceStore = PreferenceStore(context)
fun getFragmentStorage(fragment: Fragment): PreferenceStore = fragment.storage()
