/*
 * Builds one course row in code with Anko and fills it from a SearchCourseBean. createView must
 * run first, because it assigns the lateinit view fields that bind writes to; calling bind earlier
 * throws UninitializedPropertyAccessException. bind can run again on the same views, replacing the
 * image, texts and click listener, and a tap on the row opens the course details screen for the
 * bound course.
 */
package com.obviren.university.app.app.search.fragment

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.search.bean.SearchCourseBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.lines
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class CourseItemUi<T> : AnkoComponent<T> {

    /**
     * Views captured during createView so that bind can update them without looking them up again.
     */
    lateinit var imageView: MyImageView
    lateinit var titleTv: TextView
    lateinit var subTitlteTv: TextView
    lateinit var onitemLayout: LinearLayout

    /**
     * Starts CourseDetailsActivity, passing the course id paired with ZDActivity.key2.
     */
    private fun openCourseDetail(ctx: Context, courseBean: SearchCourseBean, view: View) {
        ActivityLauncher.internalStartActivity(ctx, CourseDetailsActivity::class.java,
            arrayOf(ZDActivity.key2 to courseBean.courseId))
    }

    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            // The 104dp row height is the 103dp content row plus the 1dp divider below it.
            lparams(width = matchParent, height = dip(104)) {
                leftMargin = dip(30)
            }
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                imageView = ankoView({ MyImageView(it) }, theme = 0) {}.lparams(width = dip(100), height = dip(75)) {
                    gravity = Gravity.CENTER_VERTICAL
                }
                verticalLayout {
                    titleTv = textView {
                        textSize = 15f
                        textColorResource = R.color.black
                        gravity = Gravity.BOTTOM
                        bottomPadding = dip(3)
                    }.lparams(width = matchParent, height = 0) {
                        weight = 1f
                    }
                    subTitlteTv = textView {
                        textSize = 14f
                        textColorResource = R.color.black
                        gravity = Gravity.TOP
                        topPadding = dip(3)
                        // Pinning the subtitle at exactly two lines keeps its block two lines tall
                        // even when the text is short.
                        lines = 2
                        minLines = 2
                        maxLines = 2
                    }.lparams(width = matchParent, height = 0) {
                        weight = 1f
                    }
                }.lparams(width = matchParent, height = matchParent) {
                    leftMargin = dip(5)
                    rightMargin = dip(15)
                }
            }.apply {
                onitemLayout = this
            }.lparams(width = matchParent, height = dip(103))

            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
        }
    }

    fun bind(courseBean: SearchCourseBean, ctx: Context) {
        imageView.setImageURI(courseBean.masterImgUrl, false, true)
        // Title and subhead are parsed as HTML, so any markup in them is rendered as styling
        // rather than shown as tags.
        titleTv.text = Html.fromHtml(courseBean.title)
        subTitlteTv.text = Html.fromHtml(courseBean.subhead)
        // The listener captures this courseBean, so a rebind with another bean replaces it, and a
        // tap opens the course that was bound most recently.
        onitemLayout.setOnClickListener { openCourseDetail(ctx, courseBean, it) }
    }
}
