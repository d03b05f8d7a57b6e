/*
 * Builds the BankCardDialog content with Anko as a bold title row, a message text, a divider and a
 * row of two equal-width buttons. It keeps the message view and both button views in lateinit
 * fields, so the dialog can set the text and attach listeners after createView returns.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.dialog.bank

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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PersonCollectContract : AnkoComponent<BankCardDialog> {
    /**
     * These fields are assigned only inside createView, so reading any of them before that call
     * throws.
     */
    lateinit var messageTv: TextView
    lateinit var btNo: TextView
    lateinit var btYse: TextView

    override fun createView(ui: AnkoContext<BankCardDialog>): LinearLayout {
        return with(ui) {
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                backgroundResource = R.drawable.dialog_close_login

                textView {
                    text = "设置银行卡账户"
                    textSize = 18f
                    textColorResource = R.color.black
                    paint.isFakeBoldText = true
                    gravity = Gravity.CENTER
                }.lparams(matchParent, dip(50))

                // The height wraps the content, so the length of the bank, card and name message
                // sets the dialog height, and the 15dp side margins keep the text off the edges.
                messageTv = textView {
                    textSize = 16f
                    textColorResource = R.color.color_black
                }.lparams(matchParent, wrapContent) {
                    leftMargin = dip(15)
                    rightMargin = dip(15)
                }

                view {
                    backgroundColorResource = R.color.color_gray_c0
                }.lparams(matchParent, dip(1))

                // The button row has a fixed height of 44dp, and its children use matchParent
                // height so the whole row height is tappable.
                linearLayout {

                    // Both buttons have zero width and weight 1, so they share equally whatever
                    // width is left after the 1dp divider.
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
                        text = "确认"
                        textColorResource = R.color.color_blue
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
