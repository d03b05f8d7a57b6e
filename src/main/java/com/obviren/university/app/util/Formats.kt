package com.obviren.university.app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Text forms of times, dates and phone numbers as the lists and players show them.
 * Durations come in milliseconds (player positions) or, with isSecond, in seconds (the server's
 * audio/video lengths): 65000 ms gives "01:05", 3725 s gives "01:02:05".
 */
fun formatDuration(time: Int, isSecond: Boolean = false): String {
    val totalSeconds = if (isSecond) time else time / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600
    return if (hours > 0) {
        String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}

@JvmName("formatDurationOf")
fun Int.formatDuration(isSecond: Boolean = false): String = formatDuration(this, isSecond)

fun formatTime(time: Int, isSecond: Boolean = false): String = formatDuration(time, isSecond)

@JvmName("formatTimeOf")
fun Int.formatTime(isSecond: Boolean = false): String = formatDuration(this, isSecond)

fun formatPlayTime(time: Int, isSecond: Boolean = false): String = formatDuration(time, isSecond)

/**
 * A moment in milliseconds as "yyyy-MM-dd HH:mm", or with withSeconds "yyyy-MM-dd HH:mm:ss".
 */
fun formatTime(millis: Long, withSeconds: Boolean = false): String =
    SimpleDateFormat(if (withSeconds) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(millis))

@JvmName("formatTimeOf")
fun Long.formatTime(withSeconds: Boolean = false): String = formatTime(this, withSeconds)

/** A day as "yyyy-MM-dd". */
fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)

@JvmName("formatDateOf")
fun Date.formatDate(): String = formatDate(this)

fun formatDate(millis: Long): String = formatDate(Date(millis))

@JvmName("formatDateOf")
fun Long.formatDate(): String = formatDate(Date(this))

/**
 * A mobile number with its middle four digits hidden: "13812345678" gives "138****5678".
 * Numbers shorter than eleven digits are shown as they are.
 */
fun maskMobile(mobile: String): String =
    if (mobile.length < 11) mobile else mobile.replaceRange(3, 7, "****")

@JvmName("maskMobileOf")
fun String.maskMobile(): String = maskMobile(this)

fun formatMobile(mobile: String): String = maskMobile(mobile)

@JvmName("formatMobileOf")
fun String.formatMobile(): String = maskMobile(this)

fun formatPhone(mobile: String): String = maskMobile(mobile)

@JvmName("formatPhoneOf")
fun String.formatPhone(): String = maskMobile(this)
