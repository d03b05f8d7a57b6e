/*
 * Fills one recommended-course banner item. It looks up seven views in the inflated item by id and
 * copies into them the title, the teacher fields, a study count, the cover image and a course-type
 * icon from RecommendCoursesBean. The layout from RecommendViewCreator must contain every id
 * looked up here, because each lookup is assigned to a non-null type.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView
import com.zd.university.library.view.banner.adapter.BannerViewBinder

class RecommendBinder : BannerViewBinder<View, RecommendCoursesBean> {
    override fun bindView(view: View, t: RecommendCoursesBean, position: Int) {
        val titleView: TextView = view.findViewById(R.id.item_chapter_video_recomm_title)
        val imgView: MyImageView = view.findViewById(R.id.item_chapter_video_recomm_img)
        val tNameView: TextView = view.findViewById(R.id.item_chapter_video_recomm_t_name)
        val tSubTitle: TextView = view.findViewById(R.id.item_chapter_video_recomm_t_sub)
        val tLearn: TextView = view.findViewById(R.id.item_chapter_video_recomm_total)
        val roundView: View = view.findViewById(R.id.item_chapter_video_recomm_t_round)
        val tVideoView: ImageView = view.findViewById(R.id.item_chapter_video_recomm_t_video)

        // 设置参数
        titleView.text = t.courseTitle
        // The round marker shows only when teacherName is non-empty. An empty name sets it to
        // GONE, so it takes no space at all.
        if (t.teacherName.isNotEmpty()) {
            roundView.visibility = View.VISIBLE
        } else {
            roundView.visibility = View.GONE
        }
        tNameView.text = t.teacherName
        tSubTitle.text = t.teacherTitle
        // For a courseStudyTotal of 120, the label reads "120人加入学习".
        tLearn.text = "${t.courseStudyTotal}人加入学习"
        imgView.setImageConrnersZDY(t.courseCoverUrl, R.mipmap.icon_default_big_place, 13)
        // Only types 1, 2 and 3 set an icon. Any other value leaves tVideoView showing whatever
        // image it already had.
        when (t.courseType){
            1->{
                tVideoView.setImageResource(R.mipmap.icon_course_type_audio)
            }
            2->{
                tVideoView.setImageResource(R.mipmap.icon_course_type_graphic)
            }
            3->{
                tVideoView.setImageResource(R.mipmap.icon_course_type_video)
            }
        }
    }
}
