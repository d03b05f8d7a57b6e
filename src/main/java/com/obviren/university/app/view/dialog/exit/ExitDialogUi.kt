/*
 * Builds ExitDialog's layout with the Anko DSL. It is a vertical column holding a message row, a
 * 1dp divider and a 44dp bar. The bar has two equal-weight text buttons with a 1dp vertical
 * divider between them. createView stores the message view and both buttons in lateinit fields, so
 * ExitDialog can change their text, color and listeners after the view is built. Reading any of
 * these fields before createView runs throws.
 */
package com.obviren.university.app.view.dialog.exit

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class ExitDialogUi : AnkoComponent<ExitDialog> {
    lateinit var messageTv: TextView
    lateinit var btNo: TextView
    lateinit var btYse: TextView
    /**
     * Returns the root vertical layout; its height wraps its content, so it is 106 + 1 + 44 =
     * 151dp.
     */
    override fun createView(ui: AnkoContext<ExitDialog>): LinearLayout = with(ui) {
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            backgroundResource = R.drawable.dialog_close_login
            // This default text stays unless ExitDialog is given a non-empty message.
            messageTv = textView {
                text = "确定要退出当前账号吗？"
                textSize = 17f
                textColorResource = R.color.black
                gravity = Gravity.CENTER
            }.lparams(LinearLayout.LayoutParams.MATCH_PARENT, dip(106)) {
                leftMargin = dip(15)
                rightMargin = dip(15)
            }
            view {
                backgroundColorResource = R.color.color_gray_c0
            }.lparams(LinearLayout.LayoutParams.MATCH_PARENT, dip(1))
            linearLayout {
                // Width 0 with weight 1 on both buttons splits the bar equally: each button gets
                // half of the width left after the 1dp divider.
                btNo = textView {
                    text = "取消"
                    gravity = Gravity.CENTER
                    textSize = 16f
                    textColorResource = R.color.color_blue
                }.lparams(0, LinearLayout.LayoutParams.MATCH_PARENT) {
                    weight = 1f
                }
                view {
                    backgroundColorResource = R.color.color_gray_c0
                }.lparams(dip(1), LinearLayout.LayoutParams.MATCH_PARENT)
                // This default text is replaced by a non-empty yes string, and the color is turned
                // red when dangerMode is non-zero.
                btYse = textView {
                    text = "确认"
                    textColorResource = R.color.color_blue
                    gravity = Gravity.CENTER
                    textSize = 16f
                }.lparams(0, LinearLayout.LayoutParams.MATCH_PARENT) {
                    weight = 1f
                }
            }.lparams(LinearLayout.LayoutParams.MATCH_PARENT, dip(44))
        }
    }
}
