/*
 * Shows DailyRecommendCourse items in a list built on MultiType's ItemViewBinder.
 * onCreateViewHolder inflates item_daily_recommend_adapter_vh, and the holder's init looks up the
 * views once. onBindViewHolder then hands the item to bind, which fills in the title, teacher,
 * learner count, type icon, cover and tag. bind also sets side padding from item.pos, and a click
 * opens CourseDetailsActivity with the course id under ZDActivity.key1.
 */
package com.obviren.university.app.app.tab.my.person_daily.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.my.person_daily.DailyRecommendCourse
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

class DailyRecommendDelegate : ItemViewBinder<DailyRecommendCourse, DailyRecommendDelegate.RecommendCourseViewHolder>() {
    override fun onBindViewHolder(holder: RecommendCourseViewHolder, item: DailyRecommendCourse) {
        // Forwards the item together with the holder's current layout position.
        holder.bind(item, holder.getLayoutPosition())
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): RecommendCourseViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved against it.
        var view: View = layoutInflater.inflate(R.layout.item_daily_recommend_adapter_vh, viewGroup, false)
        return RecommendCourseViewHolder(view)
    }


    /**
     * These fields have no initializers; each one gets its value in init, which runs at
     * construction, before any bind.
     */
    class RecommendCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var image: MyConrnersNiceImageView
        var tag: TextView
        var subtitle: TextView
        var layout: LinearLayout
        var studyTotal: TextView
        var studyTotalType: ImageView
        var teacherName: TextView
        var teacherTitle: TextView
        var tRound: View

        fun bind(item: DailyRecommendCourse, position: Int) {
            val ctx = itemView.context
            title.setText(item.courseTitle)
            // The small tRound view is shown only when there is a teacher name, and hidden for an
            // empty string.
            if (item.teacherName.length > 0) {
                tRound.visibility = View.VISIBLE
            } else {
                tRound.visibility = View.GONE
            }

            teacherName.setText(item.teacherName)
            teacherTitle.setText(item.teacherTitle)
            studyTotal.setText("${item.courseStudyTotal}人加入学习")
            // Same mapping as elsewhere: 1 is audio, 2 is graphic, 3 is video. Other values keep
            // the icon from the holder's previous bind.
            when (item.courseType) {
                1 -> {
                    studyTotalType.setImageResource(R.mipmap.icon_course_type_audio)
                }
                2 -> {
                    studyTotalType.setImageResource(R.mipmap.icon_course_type_graphic)
                }
                3 -> {
                    studyTotalType.setImageResource(R.mipmap.icon_course_type_video)
                }
            }
            image.setImageUrlConrners(item.courseCoverUrl, R.mipmap.icon_default_hor_item_place)
            // Odd and even positions get mirrored side padding
            if (item.pos % 2 != 0) {
                // Example: pos 3 gets 6dp on the left and 15dp on the right, while pos 4 gets 15dp
                // left and 6dp right. The parity comes from item.pos, not from the adapter
                // position.
                layout.setPadding(ViewExtensions.run { ctx.dpToPx(6) }, 0, ViewExtensions.run { ctx.dpToPx(15) }, 0)
            } else {
                layout.setPadding(ViewExtensions.run { ctx.dpToPx(15) }, 0, ViewExtensions.run { ctx.dpToPx(6) }, 0)
            }
            // Follows the same VIP rule as the course cards, with an exact, case-sensitive match,
            // but uses the smaller non-"big" tag backgrounds.
            if (item.tagName.length > 0) {
                if (item.tagName.equals("VIP")) {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_brown_76) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_white) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tag.visibility = View.VISIBLE
                tag.setText(item.tagName)
            } else {
                tag.visibility = View.GONE
            }
            // Set again on every bind, so the click always opens the course currently bound to
            // this row.
            itemView.setOnClickListener(View.OnClickListener {
                ActivityLauncher.startActivity(
                    ctx,
                    CourseDetailsActivity::class.java,
                    Pair(ZDActivity.key1, item.courseId)
                )
            })
        }

        /**
         * Kotlin requires every field declared without an initializer to be assigned here; a
         * missing assignment would fail to compile.
         */
        init {
            title = itemView.findViewById(R.id.item_daily_rc_item_adapter_title)
            image = itemView.findViewById(R.id.item_daily_rc_item_adapter_img)
            tag = itemView.findViewById(R.id.item_daily_rc_item_adapter_tag)
            subtitle = itemView.findViewById(R.id.item_daily_rc_item_adapter_subtitle)
            layout = itemView.findViewById(R.id.item_daily_rc_item_adapter_layout)
            studyTotal = itemView.findViewById(R.id.item_daily_rc_item_adapter_study_total)
            studyTotalType = itemView.findViewById(R.id.item_daily_rc_item_adapter_study_total_type)
            teacherName = itemView.findViewById(R.id.item_chapter_full_recommend_vh_tname)
            teacherTitle = itemView.findViewById(R.id.item_chapter_full_recommend_vh_ttile)
            tRound = itemView.findViewById(R.id.item_chapter_full_recommend_vh_t_round)

        }
    }

}
