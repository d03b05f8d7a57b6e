/*
 * Binds a recommended-course item to a card in a multitype RecyclerView list. RecommendViewHolder
 * resolves its views in property initializers when it is constructed. bindData then fills the
 * title, teacher, study count, course-type icon, cover, tag badge and side padding from the bean.
 * The side padding follows the bean's own pos field. Tapping the card opens CourseDetailsActivity
 * for the bean's courseId.
 */
package com.obviren.university.app.app.play.JMPlay.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.bean.JMPlayAudioInfoRecommendBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import me.drakeet.multitype.ItemViewBinder

class PlayRecommendAdapter : ItemViewBinder<JMPlayAudioInfoRecommendBean, PlayRecommendAdapter.RecommendViewHolder>() {
    override fun onBindViewHolder(holder: RecommendViewHolder, item: JMPlayAudioInfoRecommendBean) {
        // layoutPosition is the holder's position as of the latest layout pass.
        holder.bindData(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecommendViewHolder {
        val view = inflater.inflate(R.layout.item_video_rc_item_adapter, parent, false)
        return RecommendViewHolder(view)
    }

    class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleText: TextView = itemView.findViewById(R.id.item_video_rc_item_adapter_title)
        var coverImage: MyConrnersNiceImageView = itemView.findViewById(R.id.item_video_rc_item_adapter_img)
        var tagText: TextView = itemView.findViewById(R.id.item_video_rc_item_adapter_tag)
        var subtitleText: TextView = itemView.findViewById(R.id.item_video_rc_item_adapter_subtitle)
        var layout: LinearLayout = itemView.findViewById(R.id.item_video_rc_item_adapter_layout)
        var studyTotalText: TextView = itemView.findViewById(R.id.item_video_rc_item_adapter_study_total)
        var studyTypeIcon: ImageView = itemView.findViewById(R.id.item_video_rc_item_adapter_study_total_type)
        var teacherNameText: TextView = itemView.findViewById(R.id.item_chapter_full_recommend_vh_tname)
        var teacherTitleText = itemView.findViewById<TextView>(R.id.item_chapter_full_recommend_vh_ttile)
        var tRound = itemView.findViewById<View>(R.id.item_chapter_full_recommend_vh_t_round)
        private fun openCourseDetail(ctx: Context, bean: JMPlayAudioInfoRecommendBean, view: View) {
            ActivityLauncher.startActivity(ctx, CourseDetailsActivity::class.java, arrayOf(ZDActivity.key1 to bean.courseId))
        }

        fun bindData(bean: JMPlayAudioInfoRecommendBean, position: Int) {
            val ctx = itemView.context
            titleText.text = bean.courseTitle
            // The round marker next to the teacher is shown only when a teacher name is present.
            if (bean.teacherName.isNotEmpty()) {
                tRound.visibility = View.VISIBLE
            } else {
                tRound.visibility = View.GONE
            }
            teacherNameText.text = bean.teacherName
            teacherTitleText.text = bean.teacherTitle
            layout.setPadding(0, 0, 0, 0)

            // Example: courseStudyTotal 58 is shown as 58 followed by the fixed suffix.
            studyTotalText.text = "${bean.courseStudyTotal}人加入学习"
            // Only courseType 1, 2 and 3 set an icon; any other value leaves the icon untouched.
            when (bean.courseType) {
                1 ->  studyTypeIcon.setImageResource(R.mipmap.icon_course_type_audio)
                2 ->  studyTypeIcon.setImageResource(R.mipmap.icon_course_type_graphic)
                3 ->  studyTypeIcon.setImageResource(R.mipmap.icon_course_type_video)
            }
            coverImage.setImageUrlConrners(bean.courseCoverUrl, R.mipmap.icon_default_hor_item_place)
            // Odd and even positions get mirrored side paddings
            if (bean.pos % 2 != 0) {
                // Example: pos 3 is odd and gets 6 dp on the left and 15 dp on the right, while
                // pos 4 gets 15 dp on the left and 6 dp on the right; dpToPx converts each value
                // to pixels before it is applied.
                layout.setPadding(ViewExtensions.dpToPx(ctx, 6), 0, ViewExtensions.dpToPx(ctx, 15), 0)
            } else {
                layout.setPadding(ViewExtensions.dpToPx(ctx, 15), 0, ViewExtensions.dpToPx(ctx, 6), 0)
            }
            if (bean.tagName.isNotEmpty()) {
                // The match is exact and case-sensitive: only "VIP" gets brown text on the VIP
                // background. Any other non-empty tag gets white text on the default badge, and an
                // empty tag hides the badge.
                if (bean.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tagText, R.color.color_brown_76)
                    tagText.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    ViewExtensions.setTextColorRes(tagText, R.color.color_white)
                    tagText.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tagText.visibility = View.VISIBLE
                tagText.text = bean.tagName
            } else {
                tagText.visibility = View.GONE
            }
            // ctx is captured at bind time, and the listener is replaced on every bind, so a tap
            // opens the course of the bean bound last.
            itemView.setOnClickListener { openCourseDetail(ctx, bean, it) }
        }
    }
}
