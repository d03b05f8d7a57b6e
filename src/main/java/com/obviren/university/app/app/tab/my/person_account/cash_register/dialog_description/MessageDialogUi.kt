/*
 * Builds the message dialog's layout in code with Anko. It is a vertical stack of a bold centred
 * title, a message text, a 1dp divider and a 44dp confirm bar. createView stores the title,
 * message and button views in lateinit fields so MessageDialog can set their text and click
 * handling. Reading those fields before createView runs throws
 * UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register.dialog_description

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

class MessageDialogUi : AnkoComponent<MessageDialog> {
    lateinit var messageTv: TextView
    lateinit var btYse: TextView
    lateinit var titleMessageTv: TextView

    override fun createView(ui: AnkoContext<MessageDialog>): LinearLayout {
        return with(ui) {
            verticalLayout {
                lparams(width = matchParent, height = wrapContent)
                backgroundResource = R.drawable.dialog_close_login

                textView{
                    titleMessageTv = this
                    // "Notice" stays as the title whenever the dialog is given an empty title.
                    text = "提示"
                    textSize = 18f
                    textColorResource = R.color.black
                    paint.isFakeBoldText = true
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent, height = context.dip(50)) {
                    topMargin = context.dip(10)
                }

                // lparams returns the TextView itself, so messageTv holds the view, as does the
                // this-assignment used for the title.
                messageTv = textView {
                    // Stays empty if the dialog's message is empty.
                    text = ""
                    textSize = 15f
                    textColorResource = R.color.color_gray_8d
                    gravity = Gravity.CENTER_VERTICAL
                } .lparams(width = matchParent, height = wrapContent) {
                    setMargins(context.dip(15), context.dip(7), context.dip(15), context.dip(15))
                }

                // A 1dp grey divider separates the message from the button bar, 13dp below the
                // message.
                view {
                    backgroundColorResource = R.color.color_gray_c0
                }.lparams(width = matchParent, height = context.dip(1)){
                    topMargin = context.dip(13)
                }

                linearLayout {
                    // The confirm text fills the whole 44dp row, so a tap anywhere on the bar
                    // reaches its click listener.
                    btYse = textView {
                        text = "确定"
                        gravity = Gravity.CENTER
                        textSize = 16f
                        textColorResource = R.color.color_blue
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(width = matchParent, height = context.dip(44))
            }
        }
    }
}
