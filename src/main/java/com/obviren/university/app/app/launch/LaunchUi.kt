/*
 * Builds the launch screen with Anko as a full-screen relative layout. It holds a center-cropped
 * ad image and, in the top-right corner, a hidden skip badge that wraps a text label. The image,
 * the badge and its label are stored in lateinit fields, so code holding this object can load the
 * picture, show the badge and change the countdown text after createView runs. Reading these
 * fields before createView throws.
 */
package com.obviren.university.app.app.launch

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * 功能描述：闪屏页的UI
 */
class LaunchUi<T>(var p: LaunchContract.View2) : AnkoComponent<T> {

    /**
     * Starts out GONE. Callers set it VISIBLE to reveal the skip countdown.
     */
    lateinit var jumpTimeLayout: LinearLayout
    lateinit var adImg: MyImageView
    lateinit var adTv: TextView
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        relativeLayout {
            lparams(width = matchParent, height = matchParent)
            // Creating MyImageView through ankoView adds it to this DSL tree and captures it in
            // adImg. Its bottom margin is 20% of the screen height: a 1920-pixel screen gives 384
            // pixels, truncated by toInt.
            this@LaunchUi.adImg = ankoView({ MyImageView(it) }, theme = 0) {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(width = matchParent, height = matchParent) {
                // 图片底部留出屏幕高度的 20%
                bottomMargin = (ui.ctx.resources.displayMetrics.heightPixels * 0.2).toInt()
            }
            linearLayout {
                backgroundResource = R.drawable.bg_launch_rxtime
                gravity = Gravity.CENTER_VERTICAL
                // Only this container is hidden. The inner text stays VISIBLE, so toggling this
                // layout alone shows or hides the badge.
                visibility = View.GONE
                this@LaunchUi.adTv = textView {
                    visibility = View.VISIBLE
                    // ${5} just interpolates the literal 5, so the label reads 跳过 5 until
                    // adTv.text is set again.
                    text = "跳过 ${5}"
                    textSize = 14f
                    textColorResource = R.color.white
                }.lparams(width = wrapContent, height = wrapContent) {
                    setMargins(dip(10), dip(2), dip(10), dip(2))
                }
            }.apply {
                // apply returns the same layout, so the reference is saved before lparams pins it
                // to the top-right corner.
                this@LaunchUi.jumpTimeLayout = this
            }.lparams(width = wrapContent, height = wrapContent) {
                alignParentTop()
                alignParentRight()
                setMargins(0, dip(32), dip(17), 0)
            }
        }
    }
}
