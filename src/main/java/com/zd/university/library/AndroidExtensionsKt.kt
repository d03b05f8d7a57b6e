/*
 * Extension helpers for string validation and parsing, MD5 hashing, currency formatting, screen
 * size and version reads, resource lookups split on API level, dialog sizing and random strings.
 * They chain only lightly: deviceId hashes through md5, formatCurrencyFromString parses through
 * parseDoubleOrDefault, and applyDialogWindow calls setDialogSize with its full-screen defaults.
 * deviceId reads the content resolver of the global BaseApplication instance, so that instance
 * must exist before it is read.
 */
package com.zd.university.library

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.Window
import androidx.fragment.app.Fragment
import app.prefs.PreferenceStore
import com.zd.university.library.base.BaseApplication
import java.math.BigInteger
import java.security.MessageDigest
import java.text.DecimalFormat
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

/**
 * The whole string must match PHONE_PATTERN, so "13812345678" is valid while "15412345678" and any
 * text with spaces or a country code are not.
 */
val String.isValidPhoneNumber: Boolean
    get() {

        return Pattern.matches(PHONE_PATTERN, this)
    }
val deviceId: String
    get() {
        var deviceId: String
        val android_id = "${Settings.Secure.getString(
            BaseApplication.getInstance().applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )}"
        // An empty ANDROID_ID, or one equal to this fixed value, goes to the random fallback;
        // otherwise the ID's MD5 hex is the result. Nothing is cached, so every read runs this
        // again.
        deviceId = if (!TextUtils.isEmpty(android_id) && "9774d56d682e549c" != android_id) {
            android_id.md5()
        } else {
            // The fallback is the current epoch milliseconds in decimal followed by the MD5 hex of
            // a random UUID, so it differs on each read.
            val sn = "${System.currentTimeMillis()}"
            val uuid = UUID.randomUUID().toString()
            sn + uuid.md5()
        }
        return deviceId
    }
/**
 * Eleven digits in all: a 13, 14, 17 or 18 prefix plus any digit, or 15 plus any digit but 4, then
 * eight more digits.
 */
private const val PHONE_PATTERN =
    "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$"
private const val STRINGCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890+-*/|{}[]()"
var cachedValue: String = ""
val Context.screenHeight: Int
    get() {
        return resources.displayMetrics.heightPixels
    }
val Fragment.fragmentScreenHeight: Int?
    get() {
        return context?.resources?.displayMetrics?.heightPixels
    }

fun Activity.createDialogBuilder(): PreferenceStore {
    return PreferenceStore(this)
}

fun Context.createDialogBuilder(): PreferenceStore {
    return PreferenceStore(this)
}

/**
 * context!! throws when the fragment is not attached, so call this only while it is attached.
 */
fun Fragment.createDialogBuilder(): PreferenceStore {
    return PreferenceStore(context!!.applicationContext)
}

/**
 * @param ctx context
 * @param width 占屏幕宽度多少,0.1到1之间,最大为1 例如:0.8
 * @param height 占屏幕高度多少,0.1到1之间,最大为1 例如:0.8
 */
fun Dialog.setDialogSize(ctx: Context, width: Float = 1f, height: Float = 1f) {
    // Fractions outside 0.1 to 1 leave the dialog unchanged and raise no error.
    if (0.1 > width || width > 1) return
    if (0.1 > height || height > 1) return
    val dialogWindow: Window = window ?: return
    val attributes = dialogWindow.attributes
    // Sizes are fractions of the context's display, e.g. a 1080-pixel-wide screen with width 0.8
    // gives 864 pixels.
    attributes.width = (ctx.resources.displayMetrics.widthPixels * width).toInt()
    attributes.height = (ctx.resources.displayMetrics.heightPixels * height).toInt()
    window?.attributes = attributes
}


/**
 * API 24 and up call getString on the receiver; API 23 and below go through resources.
 */
fun Activity.getStringCompat(stringId: Int): String =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        getString(stringId)
    } else {
        resources.getString(stringId)
    }

fun Context.getStringCompat(stringId: Int): String =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        getString(stringId)
    } else {
        resources.getString(stringId)
    }

fun Fragment.getStringCompat(stringId: Int): String =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        getString(stringId)
    } else {
        resources.getString(stringId)
    }


fun String.parseColor(): Int = Color.parseColor(this)

val Activity.screenWidth: Int
    get() {
        return resources.displayMetrics.widthPixels
    }
val Context.screenWidth: Int
    get() {
        return resources.displayMetrics.widthPixels
    }
val Fragment.fragmentScreenWidth: Int?
    get() {
        return context?.resources?.displayMetrics?.widthPixels
    }

fun String.parseDoubleOrDefault(default: Double = 0.0): Double {
    return this.toDoubleOrNull() ?: default
}

fun String.parseFloatOrDefault(default: Float = 0F): Float {
    return this.toFloatOrNull() ?: default
}

/**
 * Decimal text is rejected too, so "3.5".parseIntOrDefault() returns 0.
 */
fun String.parseIntOrDefault(default: Int = 0): Int {
    return this.toIntOrNull() ?: default
}

fun String.parseLongOrDefault(default: Long = 0): Long {
    return this.toLongOrNull() ?: default
}

fun String.md5(): String {
    try {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(toByteArray())
        // The 16 digest bytes are read as a positive number (signum 1) and printed in lowercase
        // hex; if the algorithm cannot be obtained, the stack trace is printed and an empty string
        // is returned.
        return BigInteger(1, digest.digest()).toString(16)
    } catch (ex: Exception) {
        ex.printStackTrace()
        return ""
    }

}

fun Double.formatCurrency(): String {
    // The pattern groups the integer part by four digits using the default locale's symbols, e.g.
    // 1234567.5 becomes "¥123,4567.50" and 0.0 becomes "¥0.00".
    val formatter = DecimalFormat("¥#,###0.00")
    return formatter.format(this)
}

fun Int.formatCurrencyInt(): String {
    val formatter = DecimalFormat("¥#,###0.00")
    return formatter.format(this)
}

fun String.formatCurrencyFromString(): String {
    val value = this.parseDoubleOrDefault()
    val formatter = DecimalFormat("¥#,###0.00")
    return formatter.format(value)
}

fun Int.formatCurrencyNoDecimals(): String {
    val formatter = DecimalFormat("¥#,###0")
    return formatter.format(this)
}

fun Double.formatDecimal(): String {
    val formatter = DecimalFormat("#,###0.00")
    return formatter.format(this)
}


fun Activity.getColorCompat(id: Int): Int =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        getColor(id)
    } else {
        resources.getColor(id)
    }

fun Context.getColorCompat(id: Int): Int =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        getColor(id)
    } else {
        resources.getColor(id)
    }

/**
 * requireActivity throws when the fragment is not attached to an activity; the drawable variant
 * below does the same.
 */
fun Fragment.getColorCompat(id: Int): Int =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        requireActivity().getColor(id)
    } else {
        resources.getColor(id)
    }

fun Activity.getDrawableCompat(id: Int): Drawable? =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        getDrawable(id)
    } else {
        resources.getDrawable(id)
    }

fun Context.getDrawableCompat(id: Int): Drawable? =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        getDrawable(id)
    } else {
        resources.getDrawable(id)
    }

fun Fragment.getDrawableCompat(id: Int): Drawable? =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        requireActivity().getDrawable(id)
    } else {
        resources.getDrawable(id)
    }


fun randomString(length: Int = 10): String {
    val r = Random()
    val buff = CharArray(length)
    // Each character is drawn independently and uniformly from the 73 characters of STRINGCHARS;
    // length 0 gives an empty string and a negative length throws when the array is created.
    for (i in 0 until length) buff[i] = STRINGCHARS.toCharArray()[r.nextInt(STRINGCHARS.length)]
    return String(buff)
}

val Context.versionCode: String
    get() {
        var versionCode: Int = -1
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            if (Build.VERSION.SDK_INT >= 28) {
                // API 28 and up read the long version code and truncate it to Int; a
                // NameNotFoundException leaves -1, returned as "-1".
                versionCode = packageInfo.longVersionCode.toInt()
            } else {
                versionCode = packageInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return versionCode.toString()
    }

val Context.versionName: String
    get() {
        var versionName = ""
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // A missing package or a null versionName both give an empty string.
            versionName = packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return versionName
    }


val Activity.screenHeight: Int
    get() {
        return resources.displayMetrics.heightPixels
    }

/**
 * With the default fractions of 1, the dialog window fills the full display width and height.
 */
fun Dialog.applyDialogWindow(ctx: Context) = setDialogSize(ctx)
