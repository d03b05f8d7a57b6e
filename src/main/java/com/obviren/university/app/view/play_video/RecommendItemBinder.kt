/*
 * Fills one recommended-course banner page: it finds the title, cover, teacher, study-count and
 * type views by id inside the page view, copies the course fields into them and picks an icon from
 * the course type.
 */
package com.obviren.university.app.view.play_video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zd.university.library.view.banner.adapter.BannerViewBinder as BannerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.RecommendCoursesBean
import com.obviren.university.app.view.MyImageView

class RecommendItemBinder : BannerAdapter<View, RecommendCoursesBean> {
    override fun bindView(view: View, item: RecommendCoursesBean, position: Int) {
        // Views are looked up again on each bind, and the page view passed in must contain every
        // one of these ids.
        val titleT = view.findViewById<TextView>(R.id.item_chapter_video_recomm_title)
        val pictureIMG = view.findViewById<MyImageView>(R.id.item_chapter_video_recomm_img)
        val recomTeaName = view.findViewById<TextView>(R.id.item_chapter_video_recomm_t_name)
        val recomTeaContent = view.findViewById<TextView>(R.id.item_chapter_video_recomm_t_sub)
        val recomStudyTotal = view.findViewById<TextView>(R.id.item_chapter_video_recomm_total)
        val tClass = view.findViewById<View>(R.id.item_chapter_video_recomm_t_round)
        val tVideo = view.findViewById<ImageView>(R.id.item_chapter_video_recomm_t_video)

        titleT.text = item.courseTitle

        // Only the item_chapter_video_recomm_t_round view depends on the teacher name; the name
        // and title texts are set even when empty.
        if (item.teacherName.isNotEmpty()) {
            tClass.visibility = View.VISIBLE
        } else {
            tClass.visibility = View.GONE
        }
        recomTeaName.text = item.teacherName
        recomTeaContent.text = item.teacherTitle
        // A study total of 120 shows as "120人加入学习".
        recomStudyTotal.text = "${item.courseStudyTotal}人加入学习"
        pictureIMG.setImageConrnersZDY(item.courseCoverUrl, R.mipmap.icon_default_big_place, 13)
        // Types 1, 2 and 3 pick the audio, graphic and video icons; any other value leaves the
        // icon view's current image unchanged.
        when (item.courseType) {
            1 -> {
                tVideo.setImageResource(R.mipmap.icon_course_type_audio)
            }
            2 -> {
                tVideo.setImageResource(R.mipmap.icon_course_type_graphic)
            }
            3 -> {
                tVideo.setImageResource(R.mipmap.icon_course_type_video)
            }
        }

    }
}
