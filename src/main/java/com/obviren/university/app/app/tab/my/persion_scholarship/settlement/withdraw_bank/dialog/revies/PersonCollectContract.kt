/*
 * Lays out the WithdrawConfirmDialog sheet as two rounded cards. The upper card holds a one-line
 * account summary, a divider and a modify action, and the lower card holds a cancel action. The
 * views that the dialog fills or listens to are kept in lateinit fields, which are valid only
 * after createView has run.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.dialog.revies

import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PersonCollectContract : AnkoComponent<WithdrawConfirmDialog> {
    lateinit var bankInfoTv: TextView
    lateinit var modifyTv: TextView
    lateinit var closeTv: TextView
    override fun createView(ui: AnkoContext<WithdrawConfirmDialog>): LinearLayout {
        return with(ui) {
            verticalLayout {
                verticalLayout {
                    backgroundResource = R.drawable.bg_select_wd_bank

                    // Setting maxLines, minLines and setLines all to one fixes the text to a
                    // single line. END ellipsize cuts a long summary with a trailing ellipsis
                    // instead of wrapping it inside the fixed 40dp box.
                    bankInfoTv = textView {
                        gravity = Gravity.CENTER
                        textSize = 14f
                        maxLines = 1
                        minLines = 1
                        setLines(1)
                        ellipsize = TextUtils.TruncateAt.END
                        textColorResource = R.color.color_gray_8d
                    }.lparams(matchParent, dip(40)){
                        bottomMargin= dip(10)
                    }
                    view {
                        backgroundColorResource = R.color.color_gray_f3
                    }.lparams(matchParent, dip(1))
                    modifyTv = textView {
                        text = "修改账户"
                        gravity = Gravity.CENTER
                        textSize = 17f
                        textColorResource = R.color.color_blue
                    }.lparams(matchParent, dip(50))
                }.lparams(matchParent, wrapContent) {
                    // The 30dp side margins inset the card from the screen edges, because
                    // WithdrawConfirmDialog stretches its window to full width with no padding.
                    setMargins(dip(30), 0, dip(30), 0)
                }

                verticalLayout {
                    backgroundResource = R.drawable.bg_select_wd_bank

                    // The cancel text fills its 50dp card, so the whole card area takes the tap.
                    closeTv = textView {
                        text = "取消"
                        gravity = Gravity.CENTER
                        textSize =15f
                        textColorResource = R.color.color_blue
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, dip(50))  {
                    // The 24dp bottom margin leaves a gap between the cancel card and the bottom
                    // edge where the dialog is anchored.
                    setMargins(dip(30), dip(14), dip(30), dip(24))
                }

            }
        }
    }
}
