/*
 * A MultiType binder that shows RecommendCoursesBean items as recommended-course cards on the
 * video details screen. onCreateViewHolder inflates the card layout. onBindViewHolder hands the
 * item and the holder's layout position to bindData. bindData fills in the title, teacher line,
 * study count, type icon and cover, sets padding by the bean's own pos, styles the tag, and sets a
 * click action that opens CourseDetailsActivity for that course.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.RecommendCoursesBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

/**
 * Describe: 视频详情 - 推荐课程
 */
class RecommendCourseItemBinder : ItemViewBinder<RecommendCoursesBean, RecommendCourseItemBinder.RecommendCourseHolder>() {

    override fun onBindViewHolder(holder: RecommendCourseHolder, item: RecommendCoursesBean) {
        holder.bindData(item,holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecommendCourseHolder {
        // The parent is passed so the layout params resolve against it. It is not attached here,
        // because the RecyclerView adds the view itself.
        val view = inflater.inflate(R.layout.item_video_rc_item_adapter,parent,false)
        return RecommendCourseHolder(view)
    }

    class RecommendCourseHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

        var title: TextView = itemView.findViewById<TextView>(R.id.item_video_rc_item_adapter_title)
        var image: MyConrnersNiceImageView = itemView.findViewById<MyConrnersNiceImageView>(R.id.item_video_rc_item_adapter_img)
        var tag: TextView = itemView.findViewById<TextView>(R.id.item_video_rc_item_adapter_tag)
        var subtitle: TextView = itemView.findViewById<TextView>(R.id.item_video_rc_item_adapter_subtitle)
        var layout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.item_video_rc_item_adapter_layout)
        var studyTotal: TextView = itemView.findViewById<TextView>(R.id.item_video_rc_item_adapter_study_total)
        var typeIcon: ImageView = itemView.findViewById<ImageView>(R.id.item_video_rc_item_adapter_study_total_type)

        var teacherName: TextView = itemView.findViewById<TextView>(R.id.item_chapter_full_recommend_vh_tname)
        var teacherTitle = itemView.findViewById<TextView>(R.id.item_chapter_full_recommend_vh_ttile)
        var tRound = itemView.findViewById<View>(R.id.item_chapter_full_recommend_vh_t_round)

        fun bindData(bean : RecommendCoursesBean,position : Int){

            var ctx = itemView.context

            title.text = bean.courseTitle
            var length = bean.teacherName.length
            // tRound is shown only when the teacher name is non-empty, and is hidden when the name
            // is empty.
            if(length > 0) tRound.visibility = View.VISIBLE else tRound.visibility = View.GONE
            teacherName.text = bean.teacherName
            teacherTitle.text = bean.teacherTitle

            layout.setPadding(0,0,0,0)
            // For example, a total of 120 becomes "120人加入学习".
            studyTotal.text =  bean.courseStudyTotal.toString()+"人加入学习"

            // Only the values 1, 2 and 3 set the icon. There is no else branch, so any other
            // courseType keeps whatever icon the holder showed last.
            when(bean.courseType){
                1 -> {typeIcon.setImageResource(R.mipmap.icon_course_type_audio)}
                2 -> {typeIcon.setImageResource(R.mipmap.icon_course_type_graphic)}
                3 -> {typeIcon.setImageResource(R.mipmap.icon_course_type_video)}
            }

            image.setImageUrlConrners(bean.courseCoverUrl, R.mipmap.icon_default_hor_item_place)

            // Padding depends on bean.pos, not on the adapter position. An odd pos (for example 1,
            // or -1, since -1 % 2 is -1) gets 6dp left and 15dp right. An even pos (0 or 2) gets
            // 15dp left and 6dp right.
            if(bean.pos % 2 !=0 ){
                layout.setPadding(ViewExtensions.dpToPx(ctx,6),0,ViewExtensions.dpToPx(ctx,15),0)
            }else{
                layout.setPadding(ViewExtensions.dpToPx(ctx,15),0,ViewExtensions.dpToPx(ctx,6),0)
            }

            if(bean.tagName.isNotEmpty()){
                // The "VIP" match is exact. Any other non-empty tag gets white text on the regular
                // badge.
                if (bean.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tag, R.color.color_brown_76)
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    ViewExtensions.setTextColorRes(tag, R.color.color_white)
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tag.visibility = View.VISIBLE
                tag.text = bean.tagName
            }else{
                tag.visibility = View.GONE
            }

            // The listener is replaced on each bind, so a click always uses the courseId of the
            // bean bound last. The id is passed under ZDActivity.key1.
            itemView.setOnClickListener {
                // 去详情页
                ActivityLauncher.startActivity(ctx, CourseDetailsActivity::class.java, arrayOf<Pair<String, Any?>>(ZDActivity.key1 to bean.courseId))
            }
        }
    }

}
