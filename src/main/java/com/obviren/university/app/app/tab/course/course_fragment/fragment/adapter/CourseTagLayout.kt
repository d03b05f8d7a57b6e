/*
 * Builds a course-tag card in code with Anko rather than XML. createView assembles a 155dp image
 * area with white texts over it and an 18dp grey spacer below, and keeps the four changing views
 * in lateinit fields that bind later fills from a CourseTag. createView must run before bind,
 * because reading an unassigned lateinit field throws UninitializedPropertyAccessException. The
 * class is generic over T, so it works with any AnkoContext owner.
 */
package com.obviren.university.app.app.tab.course.course_fragment.fragment.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseTag
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CourseTagLayout<T> : AnkoComponent<T> {

    /**
     * These fields are assigned only inside createView, so an instance points at the views from
     * its most recent createView call, and each card needs its own instance.
     */
    lateinit var textview: TextView
    lateinit var myImageView: MyImageView
    lateinit var nameTv: TextView
    lateinit var subTv: TextView

    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            // The outer vertical layout stacks the image card above the grey spacer.
            verticalLayout {
                // In this relative layout the image fills the whole area and later children are
                // drawn over it, so the texts appear on top of the picture.
                relativeLayout {
                    // theme = 0 means the custom view gets no theme override.
                    myImageView = ankoView({ MyImageView(it) }, theme = 0) {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }.lparams(matchParent, matchParent)
                    verticalLayout {
                        nameTv = textView {
                            paint.isFakeBoldText = true
                            textSize = 24f
                            textColorResource = R.color.white
                        }.lparams(matchParent, wrapContent) {
                            setMargins(dip(21), dip(26), 0, 0)
                        }
                        subTv = textView {
                            textSize = 16f
                            textColorResource = R.color.white
                        }.lparams(matchParent, wrapContent) {
                            setMargins(dip(21), dip(2), 0, 0)
                        }
                        // A white bar 177dp wide and 2dp high sits under the subtitle as an
                        // underline, indented 21dp to line up with the texts.
                        view {
                            backgroundResource = R.color.white
                        }.lparams(dip(177), dip(2)) {
                            setMargins(dip(21), dip(3), 0, 0)
                        }
                    }.lparams(matchParent, wrapContent)
                    // This text is pinned to the bottom-left of the image area with a 26dp bottom
                    // margin and holds the course count set in bind.
                    textview = textView {
                        textSize = 16f
                        textColorResource = R.color.white
                    }.lparams(wrapContent, wrapContent) {
                        alignParentBottom()
                        setMargins(dip(21), 0, 0, dip(26))
                    }
                }.lparams(matchParent, dip(155))
                linearLayout {
                    backgroundResource = R.color.color_gray_f3
                }.lparams(matchParent, dip(18))
            }
        }
    }

    fun bind(bean: CourseTag) {
        // courseTotal is inserted as it is, so 12 shows 共12门课 and 0 shows 共0门课.
        textview.text = "共${bean.courseTotal}门课"
        myImageView.setImageURI(bean.masterImgUrl, false, false, R.mipmap.icon_default_banner_place)
        nameTv.text = bean.name
        subTv.text = bean.desc
    }
}
