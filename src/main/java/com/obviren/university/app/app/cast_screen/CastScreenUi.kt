/*
 * Builds the cast dialog's view with Anko. It is a white column with a 50dp header, a 1dp gray
 * divider, and a fixed-height box holding the device list. The header has a status title on the
 * left and a fixed label on the right. createView assigns the title and recyclerview fields, so
 * reading them before it runs throws.
 */
package com.obviren.university.app.app.cast_screen

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CastScreenUi : AnkoComponent<CastScreenDialog> {
    override fun createView(ui: AnkoContext<CastScreenDialog>): LinearLayout = with(ui) {
        verticalLayout {
            backgroundColorResource = R.color.white
            relativeLayout {
                // This is the initial searching text; the dialog overwrites it with the search
                // success or failure message.
                title = textView {
                    text = "正在寻找设备..."
                    gravity = Gravity.CENTER_VERTICAL
                    textSize = 15.0f
                    textColorResource = R.color.black
                }.lparams(width = wrapContent, height = matchParent) {
                    leftMargin = dip(12)
                    alignParentLeft()
                }

                textView {
                    text = "投屏助手"
                    textSize = 15.0f
                    textColorResource = R.color.black
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent) {
                    rightMargin = dip(12)
                    alignParentRight()
                }
            }.lparams(width = matchParent, height = dip(50))

            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))

            // The outer box's fixed dp_170 height caps the list. The wrap_content RecyclerView
            // inside can grow no taller and scrolls when there are more rows.
            verticalLayout {
                recyclerview = recyclerView {
                }.lparams(width = matchParent, height = wrapContent)
            }.lparams(width = matchParent, height = dimen(R.dimen.dp_170))
        }
    }

     /**
      * Both fields are set only inside createView, by the assignments above.
      */
     lateinit var title: TextView
     lateinit var recyclerview: RecyclerView
}
