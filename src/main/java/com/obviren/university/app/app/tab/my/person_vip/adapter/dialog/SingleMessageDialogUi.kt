/*
 * Lays out a single-button message dialog with Anko as one column on the dialog background. From
 * top to bottom it has a fixed-height bold header, a message line, an optional grey secondary
 * line, a 1dp divider and a 44dp button row. The three views that SingleMessageDialog changes are
 * kept in lateinit fields, which are set only when createView runs. The header and the divider are
 * not stored, so they keep the values set here.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class SingleMessageDialogUi : AnkoComponent<SingleMessageDialog>{
    lateinit var messageTv:TextView
    lateinit var subMessageTv:TextView
    lateinit var btYse:TextView
    override fun createView(ui: AnkoContext<SingleMessageDialog>): LinearLayout {
        return with(ui) {
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                backgroundResource = R.drawable.dialog_close_login
                // The header text is fixed here and is not exposed as a field, so the dialog class
                // cannot replace it.
                textView {
                    text = "兑换失败"
                    textSize = 18f
                    textColor = this.resources.getColor(R.color.black)
                    this.getPaint().setFakeBoldText(true);
                    gravity = Gravity.CENTER
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dip(50)
                    )
                }

                messageTv = textView {
                    text = "兑换码不可重复使用？"
                    textSize = 15f
                    textColor = this.resources.getColor(R.color.black)
                    // Horizontal centring keeps each wrapped line of a long message centred within
                    // the 15dp side margins.
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                    }
                }

                subMessageTv = textView {
                    // Starts out GONE, and SingleMessageDialog makes it VISIBLE only for a
                    // non-empty subMessage. While it is GONE, its 5dp top margin takes no space.
                    visibility  = View.GONE
                    textSize = 15f
                    gravity = Gravity.CENTER
                    text = "已在2019-07-31 \n被130****0000的用户兑换"
                    textColor = this.resources.getColor(R.color.color_gray_8d)
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                        topMargin = dip(5)
                    }
                }

                // A 1dp grey rule whose 13dp top margin sets the gap between the text block and
                // the button row.
                view {
                    setBackgroundColor(this.resources.getColor(R.color.color_gray_c0))
                }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = dip(1)) {
                    topMargin = dip(13)
                }
                linearLayout {
                    // The text fills the 44dp row in both directions, so the whole strip is the
                    // click target that SingleMessageDialog wires to the callback.
                    btYse = textView {
                        text = "确定"
                        gravity = Gravity.CENTER
                        textSize = 16f
                        textColor = this.resources.getColor(R.color.color_blue)
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)

                    }
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dip(44)
                    )
                }
            }
        }
    }
}
