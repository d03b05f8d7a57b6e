// Stand-in for Anko (org.jetbrains.anko 0.10.8, sdk27), written for this project from its callers:
// the layout classes with their lparams, and the view builders that create a view, run its init
// block and add it to the parent (a ViewGroup or an AnkoContext).
@file:Suppress("ClassName", "NOTHING_TO_INLINE")

package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.Switch
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

/** lparams of a view in a FrameLayout or one of its subclasses. */
interface _FrameLayoutParams {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx), _FrameLayoutParams

open class _ScrollView(ctx: Context) : ScrollView(ctx), _FrameLayoutParams

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx), _FrameLayoutParams

// Containers

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView({ _LinearLayout(it) }, 0, init)

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout =
    ankoView({ _RelativeLayout(it) }, 0, init)

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout =
    ankoView({ _FrameLayout(it) }, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView =
    ankoView({ _ScrollView(it) }, 0, init)

inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit = {}): HorizontalScrollView =
    ankoView({ _HorizontalScrollView(it) }, 0, init)

/** A root layout built on a plain context, outside any parent. */
inline fun Context.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    AnkoContext.create(this).verticalLayout(init)

inline fun Context.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    AnkoContext.create(this).linearLayout(init)

inline fun Context.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout =
    AnkoContext.create(this).relativeLayout(init)

// Widgets

inline fun ViewManager.view(init: View.() -> Unit = {}): View =
    ankoView({ View(it) }, 0, init)

/** [text], when given, is set after [init]. */
inline fun ViewManager.textView(text: CharSequence? = null, init: TextView.() -> Unit = {}): TextView =
    ankoView({ TextView(it) }, 0) {
        init()
        // A null text leaves whatever init set; the library's text overload calls setText(text)
        // after init even for null, which empties the view.
        if (text != null) setText(text)
    }

/** [imageResource], when given, is set after [init]. */
inline fun ViewManager.imageView(imageResource: Int = 0, init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ ImageView(it) }, 0) {
        init()
        if (imageResource != 0) setImageResource(imageResource)
    }

inline fun ViewManager.button(init: Button.() -> Unit = {}): Button =
    ankoView({ Button(it) }, 0, init)

inline fun ViewManager.editText(theme: Int = 0, init: EditText.() -> Unit = {}): EditText =
    ankoView({ EditText(it) }, theme, init)

inline fun ViewManager.themedEditText(theme: Int = 0, init: EditText.() -> Unit = {}): EditText =
    ankoView({ EditText(it) }, theme, init)

inline fun ViewManager.space(init: Space.() -> Unit = {}): Space =
    ankoView({ Space(it) }, 0, init)

inline fun ViewManager.switch(init: Switch.() -> Unit = {}): Switch =
    ankoView({ Switch(it) }, 0, init)

inline fun ViewManager.horizontalProgressBar(init: ProgressBar.() -> Unit = {}): ProgressBar =
    ankoView({ ProgressBar(it, null, android.R.attr.progressBarStyleHorizontal) }, 0, init)

inline fun ViewManager.webView(init: WebView.() -> Unit = {}): WebView =
    ankoView({ WebView(it) }, 0, init)

/** Inflates [layoutId] (with the parent's layout params when the parent is a ViewGroup) and adds it. */
@Suppress("UNCHECKED_CAST")
inline fun <T : View> ViewManager.include(layoutId: Int, init: T.() -> Unit = {}): T =
    ankoView({ ctx ->
        val parent = this as? ViewGroup
        // Inflating against the parent turns the XML root's layout attributes into layout params;
        // the library inflates with a null root, so they are dropped there.
        ctx.layoutInflater.inflate(layoutId, parent, false) as T
    }, 0, init)
