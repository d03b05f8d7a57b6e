package com.obviren.university.app.util

import android.content.Context
import android.content.Intent
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.web.WebActivity

/**
 * Opens a web page of the app (help, agreements, banners, ads, messages) in WebActivity, with the
 * title its bar shows until the page has its own.
 */
fun openWebPage(context: Context?, url: String, title: String) {
    context ?: return
    val intent = Intent(context, WebActivity::class.java)
        .putExtra(ZDActivity.key1, url)
        .putExtra(ZDActivity.key2, title)
    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

@JvmName("openWebPageFrom")
fun Context.openWebPage(url: String, title: String) = openWebPage(this, url, title)

fun Context.startWebActivity(url: String, title: String) = openWebPage(this, url, title)

fun openPage(context: Context?, url: String, title: String) = openWebPage(context, url, title)

fun openUrl(context: Context?, url: String, title: String) = openWebPage(context, url, title)

@JvmName("openUrlFrom")
fun Context.openUrl(url: String, title: String) = openWebPage(this, url, title)

fun openAdLink(context: Context?, url: String, title: String) = openWebPage(context, url, title)
