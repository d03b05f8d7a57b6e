/*
 * Builds the chapter dialog's layout in code as one vertical column: a 40dp header row, a list
 * area of fixed height, a 1dp divider, and a 54dp close row. The close, recyclerview and title
 * fields are assigned only while createView runs. Callers must invoke createView before reading
 * them, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.dialog

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ChapterDialogUi : AnkoComponent<ChapterDialog> {
    lateinit var close: TextView
    lateinit var recyclerview: RecyclerView
    lateinit var title: TextView

    override fun createView(ui: AnkoContext<ChapterDialog>): LinearLayout {
        return ui.verticalLayout {
            // The column has a drawable background and no fixed size of its own, so its height is
            // the sum of the children's heights and margins.
            backgroundResource = R.drawable.bg_dialog_chapter_bottom
            linearLayout {
                //header
                orientation = LinearLayout.HORIZONTAL
                textView {
                    text = "目录"
                    textSize = 21f
                    textColorResource = R.color.black
                    gravity = Gravity.BOTTOM
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(15)
                }
                // title holds the smaller grey count label beside the heading, not the heading
                // itself; the heading TextView is not kept in any field.
                title = textView {
                    // The count label starts as "(10)" and keeps that text unless other code sets
                    // title.text.
                    text = "(10)"
                    textSize = 16f
                    textColorResource = R.color.color_gray_8d
                    gravity = Gravity.BOTTOM
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(3)
                    bottomMargin = dip(4)
                }
                // Bottom gravity on the 40dp row aligns the 21sp heading and the 16sp label along
                // the row's bottom edge, and the label's 4dp bottom margin lifts it slightly.
                gravity = Gravity.BOTTOM
            }.lparams(matchParent, dip(40)) {
                bottomMargin = dip(10)
            }
            // The wrapper's height is fixed at R.dimen.dp_300, so the wrap_content RecyclerView
            // inside is capped at that height and does not grow the dialog.
            verticalLayout {
                recyclerview = recyclerView {
                }.lparams(matchParent, wrapContent) {
                    leftMargin = dip(15)
                    rightMargin = dip(15)
                }
            }.lparams(matchParent, dimen(R.dimen.dp_300))
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(matchParent, dip(1))
            close = textView {
                text = "关闭"
                gravity = Gravity.CENTER
                textSize = 18f
                textColorResource = R.color.black
            }.lparams(matchParent, dip(54))
        }
    }
}
