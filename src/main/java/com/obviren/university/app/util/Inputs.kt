package com.obviren.university.app.util

import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zd.university.library.ToastHelper

/**
 * Checks and helpers of the login and form screens.
 */

private val mobilePattern = Regex("^1\\d{10}$")

/** A mainland mobile number: eleven digits starting with 1. Says nothing when it is not. */
fun isPhoneValid(phone: String): Boolean = mobilePattern.matches(phone)

@JvmName("isPhoneValidOf")
fun String.isPhoneValid(): Boolean = isPhoneValid(this)

fun String.isValidPhone(): Boolean = isPhoneValid(this)

fun isPhoneNumber(phone: String): Boolean = isPhoneValid(phone)

/** A password of at least six characters. */
fun isPassword(password: String): Boolean = password.length >= 6

/** Like isPassword, telling the user what is wrong: emptyMessage when empty, tooShortMessage when short. */
fun String.isPasswordValid(tooShortMessage: String = "密码不能少于6位", emptyMessage: String = "请输入密码"): Boolean {
    when {
        isEmpty() -> ToastHelper.showText(emptyMessage)
        !isPassword(this) -> ToastHelper.showText(tooShortMessage)
        else -> return true
    }
    return false
}

fun String.maskPhone(): String = maskMobile(this)

fun String.maskPhoneNumber(): String = maskMobile(this)

fun String.toDisplayMobile(): String = maskMobile(this)

/** Whether a touch falls outside the focused text field, so the keyboard should go. */
fun isTouchOutsideView(view: View?, event: MotionEvent): Boolean {
    if (view !is EditText) return false
    val location = IntArray(2)
    view.getLocationInWindow(location)
    return event.x < location[0] || event.x > location[0] + view.width || event.y < location[1] || event.y > location[1] + view.height
}

fun isHideInput(view: View?, event: MotionEvent): Boolean = isTouchOutsideView(view, event)

/** Puts the soft keyboard of the window away. */
fun hideKeyboard(token: IBinder?, context: Context) {
    if (token == null) return
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun hideSoftInput(token: IBinder?, context: Context) = hideKeyboard(token, context)

fun hideSoftKeyboard(token: IBinder?, context: Context) = hideKeyboard(token, context)

/** A side-to-side shake repeated the given number of times (an unchecked agreement box). */
fun createShakeAnimation(counts: Int): Animation = TranslateAnimation(0f, 10f, 0f, 0f).apply {
    interpolator = CycleInterpolator(counts.toFloat())
    duration = 500
}

/** Loads the picture at url into the view, showing placeholder until it arrives or if it fails. */
fun loadImage(view: ImageView, url: String?, placeholder: Int) {
    Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
}

fun ImageView.loadImageUrl(url: String?, placeholder: Int) = loadImage(this, url, placeholder)
