package com.obviren.university.app.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.obviren.university.app.App
import com.obviren.university.app.R
import java.util.Locale

/**
 * Styled texts of the lists: prices, counts in a colour, parts in a bigger size.
 */

/**
 * A price such as "¥12.50": from start up to the decimal point in full size, the rest (the
 * currency sign before start, the decimals) smaller. start is 1 when the text begins with "¥".
 */
fun styleDecimal(price: String, start: Int = 1): SpannableString {
    val text = SpannableString(price)
    val point = price.indexOf('.').let { if (it < 0) price.length else it }
    val from = start.coerceIn(0, point)
    if (from > 0) text.setSpan(RelativeSizeSpan(0.7f), 0, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (point < price.length) text.setSpan(RelativeSizeSpan(0.7f), point, price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return text
}

fun formatPrice(price: String): SpannableString = styleDecimal(price)

@JvmName("formatPriceOf")
fun String.formatPrice(): SpannableString = styleDecimal(this)

fun formatPriceText(price: String, start: Int = 1): SpannableString = styleDecimal(price, start)

@JvmName("formatPriceTextOf")
fun String.formatPriceText(start: Int = 1): SpannableString = styleDecimal(this, start)

fun String.toPriceText(): SpannableString = styleDecimal(this)

/** An amount with two decimals ("12.5" gives "12.50"); text that is not a plain number stays as it is. */
fun String.formatAmount(): String = toDoubleOrNull()?.let { String.format(Locale.US, "%.2f", it) } ?: this

fun priceSpan(price: String, start: Int = 1): SpannableString = styleDecimal(price, start)

/** The text from start on at size sp (bold if asked), e.g. the amount after "¥" on a coupon. */
fun textSizeSpan(text: String, start: Int, size: Float, isBold: Boolean = false): SpannableString {
    val span = SpannableString(text)
    val from = start.coerceIn(0, text.length)
    span.setSpan(AbsoluteSizeSpan(size.toInt(), true), from, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (isBold) span.setSpan(StyleSpan(Typeface.BOLD), from, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
}

fun getSizeSpanText(text: String, start: Int, size: Float): SpannableString = textSizeSpan(text, start, size)

fun String.toSizeSpan(start: Int, size: Float): SpannableString = textSizeSpan(this, start, size)

fun String.buildSpannableCurrency(start: Int, size: Float): SpannableString = textSizeSpan(this, start, size)

fun formatPriceSpan(text: String, start: Int, minTextSize: Float): SpannableString = textSizeSpan(text, start, minTextSize)

@JvmName("formatPriceSpanOf")
fun String.formatPriceSpan(start: Int = 1, minTextSize: Float, isBold: Boolean = false): SpannableString =
    textSizeSpan(this, start, minTextSize, isBold)

/**
 * The text in a colour, less start characters at its beginning and end characters at its end:
 * (0, 0) colours all of it.
 */
fun colorSpan(context: Context, text: String, colorRes: Int, start: Int, end: Int): SpannableString {
    val span = SpannableString(text)
    val to = (text.length - end).coerceAtLeast(0)
    val from = start.coerceIn(0, to)
    span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
}

fun formatColored(context: Context, text: String, colorRes: Int, start: Int, end: Int) = colorSpan(context, text, colorRes, start, end)

fun getColorSpannable(context: Context, text: String, colorRes: Int, start: Int, end: Int) = colorSpan(context, text, colorRes, start, end)

fun Context.spannableWithColor(text: String, colorRes: Int, start: Int, end: Int) = colorSpan(this, text, colorRes, start, end)

fun Context.highlight(text: String, colorRes: Int, start: Int, end: Int) = colorSpan(this, text, colorRes, start, end)

/** The text with the characters from start to end in the theme colour. */
fun getHighlightText(start: Int, end: Int, text: String): SpannableString {
    val span = SpannableString(text)
    val to = end.coerceIn(0, text.length)
    span.setSpan(ForegroundColorSpan(ContextCompat.getColor(App.instance, R.color.color_theme)), start.coerceIn(0, to), to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
}

/** A size in bytes as "12.3M" (or "850K" below a megabyte). */
fun formatFileSize(bytes: Long): String =
    if (bytes >= 1024 * 1024) String.format(Locale.US, "%.1fM", bytes / 1048576.0) else String.format(Locale.US, "%dK", bytes / 1024)

fun formatFileSize(bytes: Int): String = formatFileSize(bytes.toLong())

@JvmName("formatFileSizeOf")
fun Int.formatFileSize(): String = formatFileSize(this.toLong())

fun formatSize(bytes: Int): String = formatFileSize(bytes.toLong())

fun formatSize(bytes: Long): String = formatFileSize(bytes)

/** A distance in metres as "850m" or, from a kilometre, "1.2km". */
fun formatDistance(metres: Double): String =
    if (metres >= 1000) String.format(Locale.US, "%.1fkm", metres / 1000) else String.format(Locale.US, "%dm", metres.toInt())
