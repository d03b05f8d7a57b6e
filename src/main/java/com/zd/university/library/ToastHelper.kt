/*
 * Shows short toasts through two cached Toast instances: a plain text one whose message is changed
 * in place, and a custom one whose view is rebuilt on each call. initToasts must run first,
 * because until then both fields are null and every show method does nothing, since all calls go
 * through ?. on them. The build methods create the custom views with the Anko DSL. Each custom
 * show method puts its layout on the shared CUSTOM_TOAST, centers it and shows it.
 */
package com.zd.university.library

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

object ToastHelper {

    /**
     * Shared by all callers and null until initToasts; each custom show replaces its view, so the
     * last call's content is what appears.
     */
    var CUSTOM_TOAST: Toast? = null
    var TEXT_TOAST: Toast? = null

    /**
     * Rounded-background wrapper around one centered white 14sp label, in an inner box that is
     * 50dp high and as wide as the text.
     */
    fun buildTextLayout(ctx: Context, tvStr: String): LinearLayout =
        ctx.verticalLayout {
            backgroundResource = R.drawable.toast_view
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            linearLayout {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                textView {
                    text = tvStr
                    textSize = 14f
                    textColorResource = R.color.white
                    // padding of 8dp, set through the library's padding setters
                    horizontalPadding = dip(8)
                    verticalPadding = dip(8)
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, dip(50))
        }

    /**
     * Icon stacked above centered text inside a fixed 160 by 100dp box, with 7dp side margins
     * between the text and the box edges.
     */
    fun buildIconTextLayout(ctx: Context, tvStr: String, icon: Int): LinearLayout =
        ctx.verticalLayout {
            backgroundResource = R.drawable.toast_view
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            linearLayout {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                imageView {
                    setImageResource(icon)
                }.lparams(wrapContent, wrapContent)
                textView {
                    text = tvStr
                    textSize = 14f
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER
                }.lparams(wrapContent, wrapContent) {
                    setMargins(dip(7), 0, dip(7), 0)
                }
            }.lparams(dip(160), dip(100))
        }

    /**
     * Inflates toast_img_layout into a vertical wrapper; showImageToast fills its views by id
     * afterwards.
     */
    fun buildImageLayout(ctx: Context): LinearLayout =
        ctx.verticalLayout {
            include<View>(R.layout.toast_img_layout)
        }

    @SuppressLint("ShowToast")
    fun initToasts(context: Context) {
        if (TEXT_TOAST == null) TEXT_TOAST =
            Toast.makeText(context.applicationContext, "", Toast.LENGTH_SHORT)
        if (CUSTOM_TOAST == null) CUSTOM_TOAST =
            Toast.makeText(context.applicationContext, "", Toast.LENGTH_SHORT)
    }

    fun showCustomText(context: Context, tvStr: String) {
        CUSTOM_TOAST?.setView(buildTextLayout(context.applicationContext, tvStr))
        CUSTOM_TOAST?.setGravity(Gravity.CENTER, 0, 0)
        CUSTOM_TOAST?.show()
    }

    fun showTextRes(@StringRes stringId: Int) {
        // A zero id is skipped because 0 is never a valid resource id; the duration is set back to
        // short on each call.
        if (stringId != 0) {
            TEXT_TOAST?.setText(stringId)
            TEXT_TOAST?.duration = Toast.LENGTH_SHORT
            TEXT_TOAST?.show()
        }
    }

    fun showText(content: String) {
        // Empty strings are ignored; the duration stays as set at creation or by the last
        // showTextRes, which is short in both cases.
        if (content.isNotEmpty()) {
            TEXT_TOAST?.setText(content)
            TEXT_TOAST?.show()
        }
    }

    fun showCustomIcon(context: Context, tvStr: String, @DrawableRes iconId: Int) {
        CUSTOM_TOAST?.setView(buildIconTextLayout(context.applicationContext, tvStr, iconId))
        CUSTOM_TOAST?.setGravity(Gravity.CENTER, 0, 0)
        CUSTOM_TOAST?.show()
    }

    fun showImageToast(context: Context, title: String, integral: String, @DrawableRes icon: Int) {

        val layout = buildImageLayout(context.applicationContext)
        CUSTOM_TOAST?.setView(layout)
        CUSTOM_TOAST?.setGravity(Gravity.CENTER, 0, 0)
        // The toast already holds this layout object, so views filled after show() still change
        // what is displayed.
        CUSTOM_TOAST?.show()

        layout.findViewById<ImageView>(R.id.toastImgLayoutImg).setImageResource(icon)
        layout.findViewById<TextView>(R.id.toastImgLayoutTitle).text = title
        if (integral.isNotEmpty()) layout.findViewById<TextView>(R.id.toastImgLayoutMessage).visibility =
            View.VISIBLE else layout.findViewById<TextView>(R.id.toastImgLayoutMessage).visibility =
            View.GONE
        val builder = SpannableStringBuilder("恭喜你获得${integral}")
        // Colors only the integral text: 5 is the length of the fixed prefix, so integral "30"
        // gives a 7-character string and a span over 5..7; the span is exclusive at its end, so
        // the suffix appended next stays uncolored.
        builder.setSpan(
            ForegroundColorSpan(context.applicationContext.resources.getColor(R.color.lib_yellow_F2A63A)),
            5,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append("积分")
        layout.findViewById<TextView>(R.id.toastImgLayoutMessage).text = builder
    }

    // The same text toast under the names the callers use.
    fun show(content: String) = showText(content)
    fun toast(content: String) = showText(content)
}
