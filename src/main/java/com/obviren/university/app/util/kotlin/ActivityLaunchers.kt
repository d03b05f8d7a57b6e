@file:JvmName("ActivityLaunchers")
package com.obviren.university.app.util.kotlin

import android.app.Activity
import android.content.Context

/** Starts [activity] with the extras [params]. */
fun launchActivity(ctx: Context?, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
    ActivityLauncher.startActivity(ctx, activity, params)

fun launchActivity(ctx: Context?, activity: Class<out Activity>) =
    ActivityLauncher.startActivity(ctx, activity, emptyArray())

@JvmName("launchActivityFrom")
fun Context.launchActivity(activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
    ActivityLauncher.startActivity(this, activity, params)

@JvmName("launchActivityWith")
fun Context.launchActivity(activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    ActivityLauncher.startActivity(this, activity, params)

fun Context.startActivity(activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    ActivityLauncher.startActivity(this, activity, params)
