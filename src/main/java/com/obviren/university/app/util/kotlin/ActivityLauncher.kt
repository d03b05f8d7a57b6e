/*
 * createIntent builds an Intent from a class and key-value pairs, and internalStartActivity starts
 * it. Every start overload passes through startActivity, which does nothing when the context is
 * null. @JvmStatic gives Java callers static methods. @JvmName gives the vararg forms their own
 * names, because on the JVM both vararg and array parameters become Pair[] and the two signatures
 * would clash.
 */
package com.obviren.university.app.util.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Starts activities with their extras given as key-value pairs.
 */
object ActivityLauncher {

    @JvmStatic
    fun startActivity(ctx: Context?, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        // A null context ends the call quietly, with no error and no activity started.
        ctx ?: return
        internalStartActivity(ctx, activity, params)
    }

    @JvmStatic
    @JvmName("startActivityWith")
    fun startActivity(ctx: Context?, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
        startActivity(ctx, activity, params)

    @JvmStatic
    fun start(ctx: Context?, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) = startActivity(ctx, activity, params)

    @JvmStatic
    @JvmName("startWith")
    fun start(ctx: Context?, activity: Class<out Activity>, vararg params: Pair<String, Any?>) = startActivity(ctx, activity, params)

    @JvmStatic
    fun launch(ctx: Context?, activity: Class<out Activity>, vararg params: Pair<String, Any?>) = startActivity(ctx, activity, params)

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(createIntent(ctx, activity, params))
    }

    /** Started for a result (request code 0) from an activity; from any other context, plainly. */
    @JvmStatic
    fun internalStartActivityForResult(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = createIntent(ctx, activity, params)
        // Only an activity can start for a result, and the answer reaches its onActivityResult
        // with request code 0. Any other context starts the activity plainly.
        if (ctx is Activity) ctx.startActivityForResult(intent, 0) else ctx.startActivity(intent)
    }

    @JvmStatic
    fun createIntent(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, activity)
        // Without NEW_TASK, starting an activity from an application or service context throws.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        params.forEach { (key, value) ->
            when (value) {
                // The cast only picks a putExtra overload. The key is stored with a null value.
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                is Array<*> -> when {
                    // isArrayOf checks the array's runtime element type. An Array<Any> that holds
                    // only strings is therefore not taken as a String array and goes to the
                    // Serializable branch.
                    value.isArrayOf<String>() -> intent.putExtra(key, value)
                    value.isArrayOf<Parcelable>() -> intent.putExtra(key, value)
                    else -> intent.putExtra(key, value as Serializable)
                }
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        // A value of an unsupported type throws in the loop before this point, so nothing is
        // started.
        return intent
    }

    /** The getter of a write-only extension property. */
    @JvmStatic
    fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")
}
