/*
 * Lays out the copy notice dialog in code: three centered text lines, a one-dip divider, and a
 * 44-dip row holding two equal-width buttons separated by a one-dip vertical line. createView
 * assigns btNo and btYse, so WechatCopyDialog can attach listeners only after it has run.
 */
package com.obviren.university.app.app.tab.my.person_service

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

class WechatCopyDialogUi : AnkoComponent<WechatCopyDialog> {
    lateinit var btNo: TextView
    lateinit var btYse: TextView

    override fun createView(ui: AnkoContext<WechatCopyDialog>): LinearLayout {
        return with(ui) {
            verticalLayout {
                // The width matches the dialog window and the height wraps the content, so the
                // card grows with its text.
                backgroundResource = R.drawable.dialog_close_login
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

                textView{
                    // Contains the same string the activity puts on the clipboard, so both places
                    // must change together.
                    text = "微信号12300000000已复制到粘贴板"
                    textSize = 19f
                    // Fake bold draws a thicker stroke with the current typeface rather than
                    // switching to a bold font.
                    paint.isFakeBoldText = true
                    textColorResource = R.color.black
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent, height = wrapContent){
                    leftMargin = dip(15)
                    // The first line sits 24 dips below the top. The following lines use an 8-dip
                    // top margin and then a 17-dip bottom margin before the divider.
                    topMargin = dip(24)
                    rightMargin = dip(15)
                }

                // This line and the next form one instruction split across two text views, each
                // centered with the same side margins.
                textView{
                    text = "打开微信，即可到"
                    textSize = 17f
                    textColorResource = R.color.black
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent, height = wrapContent){
                    leftMargin = dip(15)
                    topMargin = dip(8)
                    rightMargin = dip(15)
                }

                textView{
                    text = "“添加朋友”页面粘贴搜索"
                    textSize = 17f
                    textColorResource = R.color.black
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent, height = wrapContent){
                    leftMargin = dip(15)
                    bottomMargin = dip(17)
                    rightMargin = dip(15)
                }

                // A one-dip horizontal divider spans the full width and separates the text from
                // the buttons.
                view{
                    backgroundColorResource = R.color.color_gray_c0
                }.lparams(width = matchParent, height = dip(1))

                linearLayout{
                    layoutParams = LinearLayout.LayoutParams(matchParent, dip(44))

                    // Width 0 with weight 1 on both buttons splits the row's leftover space
                    // evenly. For example, on a 300 px row at density 2, the 2 px divider leaves
                    // 298 px, so each button gets 149 px.
                    btNo = textView{
                        text = "取消"
                        gravity = Gravity.CENTER
                        textSize = 16f
                        textColorResource = R.color.color_blue
                    }.lparams(width = 0, height = matchParent) {
                        weight = 1f
                    }

                    // A vertical divider between the two buttons, one dip wide and the full height
                    // of the 44-dip row.
                    view{
                        backgroundColorResource = R.color.color_gray_c0
                    }.lparams(width = dip(1), height = matchParent)

                    btYse = textView{
                        text = "打开微信"
                        // Only this second button is drawn with fake bold, which sets it apart
                        // from the first.
                        paint.isFakeBoldText = true
                        textColorResource = R.color.color_blue
                        gravity = Gravity.CENTER
                        textSize = 16f
                    }.lparams(width = 0, height = matchParent) {
                        weight = 1f
                    }
                }
            }
        }
    }
}
