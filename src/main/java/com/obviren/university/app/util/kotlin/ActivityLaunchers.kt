/*
 * Top-level and Context-extension shortcuts that all pass to ActivityLauncher. Because of
 * @file:JvmName, Java sees them as static methods of ActivityLaunchers, and receivers become a
 * first Context parameter.
 */
@file:JvmName("ActivityLaunchers")
package com.obviren.university.app.util.kotlin

import android.app.Activity
import android.content.Context

/** Starts [activity] with the extras [params]. */
fun launchActivity(ctx: Context?, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
    ActivityLauncher.startActivity(ctx, activity, params)

/**
 * Starts the activity with no extras. A null context does nothing, as in
 * ActivityLauncher.startActivity.
 */
fun launchActivity(ctx: Context?, activity: Class<out Activity>) =
    ActivityLauncher.startActivity(ctx, activity, emptyArray())

/**
 * Without this JvmName, the extension would compile to the same static signature as the array form
 * above it.
 */
@JvmName("launchActivityFrom")
fun Context.launchActivity(activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
    ActivityLauncher.startActivity(this, activity, params)

/**
 * The vararg form has its own JVM name because vararg and array parameters both compile to Pair[].
 */
@JvmName("launchActivityWith")
fun Context.launchActivity(activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    ActivityLauncher.startActivity(this, activity, params)

fun Context.startActivity(activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    ActivityLauncher.startActivity(this, activity, params)

fun startActivityWithParams(ctx: Context?, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
    ActivityLauncher.startActivity(ctx, activity, params)

@JvmName("startActivityWithParamsFrom")
fun Context.startActivityWithParams(activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    ActivityLauncher.startActivity(this, activity, params)

fun startActivityWithExtras(ctx: Context?, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    ActivityLauncher.startActivity(ctx, activity, params)

fun activityLauncher(ctx: Context?, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    ActivityLauncher.startActivity(ctx, activity, params)

fun Context.start(activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    ActivityLauncher.startActivity(this, activity, params)

/**
 * Both internal forms need a non-null context and skip the null check that the startActivity forms
 * make.
 */
fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
    ActivityLauncher.internalStartActivity(ctx, activity, params)

fun startActivityInternal(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
    ActivityLauncher.internalStartActivity(ctx, activity, params)
