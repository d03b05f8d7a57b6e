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

fun formatDateTime(millis: Long): String = formatTime(millis)

fun formatTimestamp(millis: Long): String = formatTime(millis)

@JvmName("formatTimestampOf")
fun Long.formatTimestamp(): String = formatTime(this)

fun formatSeconds(time: Int): String = formatDuration(time)

fun getTimeMS(time: Int, isSecond: Boolean = false): String = formatDuration(time, isSecond)

fun formatAudioTime(time: Int, isSecond: Boolean = false): String = formatDuration(time, isSecond)

fun Int.secToTime(isSecond: Boolean = false): String = formatDuration(this, isSecond)

fun Int.secondDate(isSecond: Boolean = false): String = formatDuration(this, isSecond)

/** A picked day as the store keeps birthdays: seconds since 1970, as text. */
fun toBirthString(date: Date): String = (date.time / 1000).toString()

fun toBirthParam(date: Date): String = toBirthString(date)

fun formatDisplayDate(date: Date): String = formatDate(date)

val Date.formatDisplayDate: String get() = formatDate(this)

/** A payment day as the order request takes it. */
val Date.formatPayDate: String get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(this)

/** The clock time ("HH:mm") of a live that starts at the given second. */
fun formatLiveTime(liveTime: Int): String = SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(liveTime * 1000L))

/** Days, hours, minutes and seconds (two digits each) until the given second; zeros once it has passed. */
fun getCountdownList(liveTime: Int): List<String> {
    val left = maxOf(0L, liveTime * 1000L - System.currentTimeMillis()) / 1000
    return listOf(left / 86400, left / 3600 % 24, left / 60 % 60, left % 60).map { String.format(Locale.US, "%02d", it) }
}

/** Seconds left of a mute as "HH:mm:ss". */
fun formatCountdown(seconds: Int): String =
    String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

/** The end of a mute (seconds since 1970) as " 至 MM-dd HH:mm". */
fun formatMuteUntil(muteUntil: Long): String = " 至 " + SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(muteUntil * 1000))

/** 0 while the mute (ending at the given second) lasts, 1 once it is over. */
fun getMuteStatus(muteUntil: Long): Int = if (muteUntil * 1000 > System.currentTimeMillis()) 0 else 1

/** Whether at least the given minutes have passed since the moment (milliseconds). */
fun isIntervalElapsed(last: Long, minutes: Int): Boolean = System.currentTimeMillis() - last >= minutes * 60_000L

/** Whole days from now until the given second (0 once it has passed). */
fun diffDays(expireTime: Long): Int = maxOf(0L, (expireTime * 1000L - System.currentTimeMillis()) / 86_400_000L).toInt()

fun Long.daysLeft(): Int = diffDays(this)
