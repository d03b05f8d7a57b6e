/*
 * Binds one recommended-course card in a diff-based recycler list: createViewHolder builds a
 * CourseViewHolder, which looks up its child views once, and bind fills them from a
 * RecommendCourseBean each time the row is shown. Margins, the tRound and tag visibility, the tag
 * colors and the click target are all set again on every bind, so a recycled holder keeps nothing
 * from the previous course. Tapping the card opens CourseDetailsActivity for that course.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.home_fragment.RecommendCourseBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import org.jetbrains.anko.dip

class CourseRecommendAdapter :
    DiffItemDelegate() {
    /**
     * The item argument is never inspected, so every item handed to this delegate gets a
     * CourseViewHolder, whose bind expects a RecommendCourseBean.
     */
    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup?,
        item: Any
    ): DiffViewHolder<*> {
        return CourseViewHolder(inflater, group);
    }

    private inner class CourseViewHolder(inflater: LayoutInflater, group: ViewGroup?) :
        DiffViewHolder<RecommendCourseBean>(inflater, group, R.layout.item_home_recommend_rc_item_adapter) {

        /**
         * The casts fail if an id is missing from the layout or names a different view type.
         */
        var title: TextView =
            itemView.findViewById(R.id.item_home_recommend_rc_item_title) as TextView
        var image: MyConrnersNiceImageView =
            itemView.findViewById(R.id.item_home_recommend_rc_item_img) as MyConrnersNiceImageView
        var teacherName: TextView =
            itemView.findViewById(R.id.item_home_recommend_rc_item_t_name) as TextView

        var teacherTitle =
            itemView.findViewById<TextView>(R.id.item_home_recommend_rc_item_t_title)
        var layout: LinearLayout =
            itemView.findViewById(R.id.item_home_recommend_rc_item_layout) as LinearLayout
        var tRound = itemView.findViewById<View>(R.id.item_home_recommend_rc_item_t_round)
        var tag = itemView.findViewById<TextView>(R.id.item_home_recommend_rc_item_biao)

        override fun bind(
            item: RecommendCourseBean,
            selected: Boolean,
            context: Context,
            payload: Any?,
            position: Int
        ) {
            val ctx: Context = itemView.context
            // Params are new on every bind. The first card gets 0dp left and 5dp right margin, and
            // every later card gets 5dp left and 8dp right.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            if (position == 0) {
                params.rightMargin = context.dip(5)
                params.leftMargin = context.dip(0)
            } else {
                params.leftMargin = (context.dip(5))
                params.rightMargin = context.dip(8)
            }
            layout.layoutParams = params

            title.text = item.courseTitle

            // tRound shows only when teacherName is non-empty.
            if (item.teacherName.isNotEmpty()) {
                tRound.visibility = View.VISIBLE
            } else {
                tRound.visibility = View.GONE
            }

            teacherName.text = item.teacherName

            teacherTitle.text = item.teacherTitle

            // The exact, case-sensitive text "VIP" gets brown text on the VIP background, any
            // other non-empty name gets white text on the plain background, and an empty name
            // hides the tag. Both branches set color and background so a recycled view never keeps
            // the other style.
            if (item.tagName.isNotEmpty()) {
                if (item.tagName == "VIP") {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_brown_76) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao_big)
                } else {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_white) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao_big)
                }

                tag.visibility = View.VISIBLE
                tag.text = item.tagName
            } else {
                tag.visibility = View.GONE
            }

            image.setImageUrlConrners(item.courseCoverUrl, R.mipmap.icon_default_hor_item_place)

            // The listener captures this bind's item, so a tap passes the current courseId under
            // ZDActivity.key1. ctx is the item view's own context, not the context parameter.
            itemView.setOnClickListener {
                ActivityLauncher.startActivity(
                    ctx,
                    CourseDetailsActivity::class.java,
                    arrayOf(ZDActivity.key1 to item.courseId)
                )
            }


        }

    }
}
