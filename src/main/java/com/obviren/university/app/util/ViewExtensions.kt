/*
 * Provides Kotlin extensions for finding views, for setting `TextView` color, size and text from
 * resources, for starting activities through `ActivityLauncher`, and for converting between dp, sp
 * and pixels. The start helpers use a reified type to pass an activity class together with
 * key–value pairs. A few helpers also have plain function forms that delegate to the extensions.
 */
package com.obviren.university.app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.obviren.university.app.util.kotlin.ActivityLauncher

/**
 * Convenient extension methods for views, resources and starting activities.
 */
object ViewExtensions {

  /**
   * The `!!` throws a `NullPointerException` when no view has this id, instead of returning
   * `null`. The `View` and `Dialog` forms behave the same way.
   */
  fun <T : View> Activity.findView(@IdRes id: Int): T {
    return findViewById<T>(id)!!
  }

  /** Utility method to reduce boilerplate code. */
  fun <T : View> View.findView(@IdRes id: Int): T {
    return findViewById<T>(id)!!
  }

  fun <T : View> Dialog.findView(@IdRes id: Int): T {
    return findViewById<T>(id)!!
  }

  /**
   * If the fragment has no view yet, or the id is missing, casting `null` to the non-null `T`
   * throws. A view of another type throws `ClassCastException`.
   */
  inline fun <reified T : View> Fragment.findView(@IdRes id: Int): T {
    return view?.findViewById<View>(id) as T
  }

  /**
   * `DeprecationLevel.ERROR` makes any read of this property fail to compile, so only the
   * setter-style function can be used.
   */
  @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
  val TextView.textColor: Int
    get() = ActivityLauncher.noGetter()

  fun TextView.setTextColorRes(color: Int) {
    // `color` is a color resource id, resolved without a theme.
    setTextColor(this.context.resources.getColor(color))
  }
  @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
  val TextView.textSize: Int
    get() = ActivityLauncher.noGetter()

  fun TextView.setTextSizeRes(size: Int) {
    // `getDimension` already returns pixels. `COMPLEX_UNIT_PX` stops the size from being scaled a
    // second time as sp.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.resources.getDimension(size))
  }
  @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
  val TextView.text: Int
    get() = ActivityLauncher.noGetter()

  fun TextView.setTextRes(id: Int) {
    setText(id)
  }

  /**
   * The reified `T` supplies the class, and the pairs are forwarded as an array to
   * `ActivityLauncher`.
   */
  inline fun <reified T: Activity> Context.startActivity(vararg params: Pair<String, Any>){
    ActivityLauncher.internalStartActivity(this, T::class.java, params)
  }

  inline fun <reified T: Activity> Context.launchActivity(vararg params: Pair<String, Any>) {
    ActivityLauncher.internalStartActivity(this, T::class.java, params)
  }

  inline fun <reified T : Activity> Context.startActivityForResult(vararg params: Pair<String, Any>) {
    ActivityLauncher.internalStartActivityForResult(this, T::class.java, params)
  }

  inline fun <reified T: Activity> Fragment.startActivity(vararg params: Pair<String, Any>) {
    ActivityLauncher.internalStartActivityForResult(requireActivity(), T::class.java, params)
  }


  // Resources extensions.
  /** Get dimen value from resources by [id] as pixel. */
  fun Context.dimenToPx(@DimenRes id: Int): Int {
    return resources.getDimensionPixelSize(id)
  }

  /** Convert sp to px. */
  fun Context.spToPx(sp: Int): Int {
    // Adding 0.5 and then truncating rounds a positive value. For example, 15 sp at
    // `scaledDensity` 2.75 gives 41.25 + 0.5 = 41.75, which becomes 41.
    return (sp * resources.displayMetrics.scaledDensity + 0.5f).toInt()
  }

  fun Context.dpToPx(dp: Int): Int {
    // For example, 15 dp at density 3.0 gives 45 + 0.5 = 45.5, which becomes 45.
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
  }

  fun Context.dpToPx(dp: Float): Int {
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
  }
  fun Context.spToPx(sp: Float): Int {
    return (sp * resources.displayMetrics.scaledDensity + 0.5f).toInt()
  }

  // The same helpers in the plain form callers also use: ViewExtensions.dpToPx(context, 15f).
  @JvmName("dpToPxOf")
  fun dpToPx(context: Context, dp: Int): Int = context.dpToPx(dp)

  @JvmName("dpToPxOf")
  fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)

  @JvmName("dimenToPxOf")
  fun dimenToPx(context: Context, @DimenRes id: Int): Int = context.dimenToPx(id)

  @JvmName("setTextColorResOf")
  fun setTextColorRes(view: TextView, color: Int) = view.setTextColorRes(color)

  fun Context.pxToDp(px: Int): Float {
    return px / resources.displayMetrics.density + 0.5f
  }
  fun Context.pxToSp(px: Int): Float {
    return px / resources.displayMetrics.scaledDensity + 0.5f
  }

}
