/*
 * Fills one recommended-course banner page from a RecommendCoursesBean: the title, teacher name
 * and title, learner count, rounded cover and course-type icon. The view passed in must contain
 * every ID looked up here, or findViewById returns null and the assignments throw.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView
import com.zd.university.library.view.banner.adapter.BannerViewBinder

/**
 * 视频推荐 左右滑动 view 绑定
 */
class RecommendBannerBinder internal constructor() : BannerViewBinder<View, RecommendCoursesBean> {

    override fun bindView(view: View, data: RecommendCoursesBean, position: Int) {
        val mTitle = view.findViewById<TextView>(R.id.item_chapter_video_recomm_title)
        val img = view.findViewById<MyImageView>(R.id.item_chapter_video_recomm_img)
        val mN = view.findViewById<TextView>(R.id.item_chapter_video_recomm_t_name)
        val mSub = view.findViewById<TextView>(R.id.item_chapter_video_recomm_t_sub)
        val mTotal = view.findViewById<TextView>(R.id.item_chapter_video_recomm_total)
        val mTitle2 = view.findViewById<View>(R.id.item_chapter_video_recomm_t_round)
        val mTitle3 = view.findViewById<ImageView>(R.id.item_chapter_video_recomm_t_video)
        mTitle.text = data.courseTitle
        // The t_round view is shown only when a teacher name exists. The name and title text are
        // set either way.
        if (data.teacherName.isNotEmpty()) {
            mTitle2.visibility = View.VISIBLE
        } else {
            mTitle2.visibility = View.GONE
        }
        mN.text = data.teacherName
        mSub.text = data.teacherTitle
        // Example: a courseStudyTotal of 120 displays as "120人加入学习".
        mTotal.text = "${data.courseStudyTotal}人加入学习"
        img.setImageConrnersZDY(data.courseCoverUrl, R.mipmap.icon_default_big_place, 13)
        // Types 1, 2 and 3 select the audio, graphic and video icons. Any other value leaves
        // whatever image the view already had.
        when (data.courseType) {
            1 -> mTitle3.setImageResource(R.mipmap.icon_course_type_audio)
            2 -> mTitle3.setImageResource(R.mipmap.icon_course_type_graphic)
            3 -> mTitle3.setImageResource(R.mipmap.icon_course_type_video)
        }
    }
}
