/*
 * Builds the dialog's view tree with the Anko DSL: a vertical card holding a bold title, a
 * message, a thin divider and a button row. References to these views are kept in lateinit fields
 * so that the owning dialog can set text and click listeners after createView returns. The fields
 * stay unset until then. The left button and its divider start hidden, so only the right button
 * shows unless a caller makes them visible.
 */
package com.obviren.university.app.view.dialog

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ZDBottomDialogUi : AnkoComponent<ZDBottomDialog> {

    lateinit var titleMessageTv: TextView
    lateinit var messageTv: TextView

    lateinit var btNo: TextView
    lateinit var btNoLine: View
    lateinit var btYse: TextView


    override fun createView(ui: AnkoContext<ZDBottomDialog>): LinearLayout =
        with(ui) {
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                backgroundResource = R.drawable.dialog_close_login//设置背景
                //提示标题
                titleMessageTv = textView {
                    text = "提示"
                    textSize = 18f
                    textColorResource = R.color.black
                    paint.isFakeBoldText = true   // 加粗
                    gravity = Gravity.CENTER
                }.lparams(matchParent, dip(50)) {
                    topMargin = dip(10)
                }
                //设置显示的应该内容
                messageTv = textView {
                    text = ""
                    textSize = 15f
                    textColorResource = R.color.black
                    // The message is centred across the width and grows downward from the top when
                    // it wraps onto several lines.
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                }.lparams(matchParent, wrapContent) {
                    setMargins(dip(15), dip(7), dip(15),dip(15))
                }
                view {
                    backgroundColorResource = R.color.color_gray_c0
                }.lparams(matchParent, dip(1)) {
                    topMargin  =  dip(13)
                }
                // The row is 44dp tall, and the buttons get their widths from weights, so they
                // share whatever space is visible.
                linearLayout {
                    //不同意
                    btNo = textView {
                        text = "不同意"
                        gravity = Gravity.CENTER
                        textSize = 16f
                        // This button is hidden by default, and with it and its divider gone, the
                        // weighted right button fills the whole row.
                        visibility = View.GONE
                        textColorResource = R.color.color_gray_8d
                    }.lparams(dip(0), matchParent) {
                        //设置weight权重平分，保证屏幕占比相等
                        weight = 1.0f
                    }
                    //不同意右侧分割线
                    btNoLine = view {
                        // The divider is hidden together with the left button, so no stray line is
                        // left at the row's edge.
                        visibility = View.GONE
                        backgroundColorResource = R.color.color_gray_f3
                    }.lparams(dip(1), matchParent)
                    //同意
                    btYse = textView {
                        text = "同意"
                        textColorResource = R.color.color_blue
                        gravity = Gravity.CENTER
                        textSize = 16f
                    }.lparams(dip(0), matchParent) {
                        //设置weight权重平分，保证屏幕占比相等
                        weight = 1.0f
                    }
                }.lparams(matchParent, dip(44))
            }
        }
}
