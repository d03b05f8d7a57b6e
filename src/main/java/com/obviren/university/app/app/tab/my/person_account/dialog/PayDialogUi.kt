/*
 * Builds the payment dialog's content with Anko as a vertical column: a title bar holding a cancel
 * label, then two tappable payment rows and a blank white row, with one-dip dividers between them.
 * It keeps the cancel label and both rows in lateinit fields that are filled only when createView
 * runs, so PayDialog can read them only after setContentView. All sizes go through dip, so they
 * scale with screen density.
 */
package com.obviren.university.app.app.tab.my.person_account.dialog

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PayDialogUi : AnkoComponent<PayDialog> {

    lateinit var closeTv:TextView
    lateinit var wxLayout:RelativeLayout
    lateinit var zfbLayout:RelativeLayout

    override fun createView(ui: AnkoContext<PayDialog>): LinearLayout {
        return with(ui) {
            verticalLayout {
                // The column height is fixed at 181dp rather than wrapping its children.
                lparams(matchParent, dip(181))
                backgroundResource = R.color.white
                // In the title bar the title is pinned left and the cancel label right, and each
                // fills the 49dp height so that CENTER gravity centres its text vertically.
                relativeLayout {
                    textView("请选择支付方式"){
                        gravity = Gravity.CENTER
                        textSize = 15f
                        textColorResource = R.color.color_black
                    }.lparams(wrapContent, matchParent){
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                    // Keeps the cancel label so PayDialog can route its taps to onCancel.
                    closeTv =  textView("取消"){
                        gravity = Gravity.CENTER
                        textSize = 13f
                        textColorResource = R.color.color_theme
                    }.lparams(wrapContent, matchParent){
                        alignParentRight()
                        rightMargin =  dip(20)
                    }
                }.lparams(matchParent, dip(49)){}
                view {
                    backgroundResource = R.color.color_gray_f3
                }.lparams(matchParent,dip(1)){setMargins(dip(15), 0, dip(15), 0)}

                relativeLayout {
                    linearLayout {
                        // The icon and label share a horizontal layout so they sit together at the
                        // row's left, 12dp apart.
                        imageView(R.mipmap.icon_my_account_wx).lparams(wrapContent,matchParent){}
                        textView("微信支付"){
                            gravity = Gravity.CENTER
                            textSize = 14f
                            textColorResource = R.color.color_gray_8d
                        }.lparams(wrapContent,matchParent){leftMargin = dip(12)}
                    }.lparams(wrapContent,matchParent){}
                    // The arrow icon is pinned to the row's right edge.
                    imageView(R.mipmap.icon_my_account_pay_go).lparams(wrapContent,matchParent){
                        alignParentRight()
                    }
                }.lparams(matchParent,  dip(49)){setMargins(dip(20), 0, dip(20), 0)}.also { wxLayout = it }

                view {
                    backgroundResource = R.color.color_gray_f3
                }.lparams(matchParent,dip(1)){setMargins(dip(57), 0, 0, 0)}

                relativeLayout {
                    linearLayout {
                        imageView(R.mipmap.icon_my_account_zfb).lparams(wrapContent,matchParent){}
                        textView("支付宝支付"){
                            gravity = Gravity.CENTER
                            textSize = 14f
                            textColorResource = R.color.color_gray_8d
                        }.lparams(wrapContent,matchParent){leftMargin = dip(12)}
                    }.lparams(wrapContent,matchParent){}
                    imageView(R.mipmap.icon_my_account_pay_go).lparams(wrapContent,matchParent){
                        alignParentRight()
                    }
                }.lparams(matchParent,  dip(49)){setMargins(dip(20), 0, dip(20), 0)}.also { zfbLayout = it }

                view {
                    backgroundResource = R.color.color_gray_f3
                }.lparams(matchParent,dip(1)){setMargins(dip(57), 0, 0, 0)}

                // An empty white 49dp row with no views, placed after the last divider.
                relativeLayout {
                    backgroundResource = R.color.white
                }.lparams(matchParent,  dip(49)){}

            }
        }
    }
}
