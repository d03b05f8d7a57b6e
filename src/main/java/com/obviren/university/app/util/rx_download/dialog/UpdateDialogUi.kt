/*
 * Builds the update dialog's view tree in code with Anko. createView assigns every widget field as
 * it creates that widget, so UpdateDialog can set texts and listeners once the view exists. The
 * progress bar and progress text are created here but are not filled by UpdateDialog.
 */
package com.obviren.university.app.util.rx_download.dialog

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class UpdateDialogUi : AnkoComponent<UpdateDialog> {
    /**
     * These lateinit fields are assigned only inside createView, so reading any of them earlier
     * throws.
     */
    lateinit var vrTitleTv: TextView
    lateinit var messageTv: TextView
    lateinit var btNo: TextView
    lateinit var btYse: TextView
    lateinit var progressTv: TextView
    lateinit var progressBar: ProgressBar

    /**
     * Stacks, from top to bottom: a 44dp title, a 1dp divider, the message, a 2dp progress bar,
     * right-aligned progress text, another divider and a 44dp button row.
     */
    override fun createView(ui: AnkoContext<UpdateDialog>): LinearLayout {
        return with(ui) {
            verticalLayout {
                lparams(matchParent, wrapContent)
                backgroundResource = R.drawable.dialog_close_login

                // This is a placeholder title; UpdateDialog.onCreate replaces it with one that
                // includes the version.
                vrTitleTv = textView {
                    text = "提示：新版本更新"
                    textSize = 17f
                    textColorResource = R.color.black
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(matchParent, dip(44)) {
                    leftMargin = dip(25)
                }
                view {
                    backgroundColorResource = R.color.color_gray_c0
                }.lparams(matchParent, dip(1))
                messageTv = textView {
                    textSize = 17f
                    textColorResource = R.color.black
                }.lparams(matchParent, wrapContent) {
                    setMargins(dip(25), dip(15), dip(15), dip(15))
                }
                // Inflates the activity_progressbar layout. Inside this block, find searches only
                // that inflated view, so the layout must contain a ProgressBar with the
                // activity_progress_bar id.
                include<View>(R.layout.activity_progressbar) {
                    progressBar = find(R.id.activity_progress_bar)
                }.lparams(matchParent, dip(2)) {
                    gravity = Gravity.CENTER_VERTICAL
                    setMargins(dip(15), dip(10), dip(15), dip(0))
                }
                // Starts with no text and sits flush right under the progress bar.
                progressTv = textView {
                    textColorResource = R.color.color_theme
                    gravity = Gravity.RIGHT
                }.lparams(matchParent, wrapContent) {
                    setMargins(dip(15), dip(0), dip(15), dip(15))
                }
                view {
                    backgroundColorResource = R.color.color_gray_c0
                }.lparams(matchParent, dip(1))
                // Each button has width 0 and weight 1, so the two buttons split the row equally
                // around the 1dp divider.
                linearLayout {
                    // When type is 2, UpdateDialog changes this label.
                    btNo = textView {
                        text = "取消"
                        gravity = Gravity.CENTER
                        textSize = 16f
                        textColorResource = R.color.color_blue
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                    view {
                        backgroundColorResource = R.color.color_gray_c0
                    }.lparams(dip(1), matchParent)
                    btYse = textView {
                        text = "更新"
                        textColorResource = R.color.color_red
                        gravity = Gravity.CENTER
                        textSize = 16f
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                }.lparams(matchParent, dip(44))
            }
        }
    }
}
