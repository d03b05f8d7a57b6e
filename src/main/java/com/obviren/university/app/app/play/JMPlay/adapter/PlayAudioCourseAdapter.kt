/*
 * Binds a course-info item to a course card row in a multitype RecyclerView list.
 * onCreateViewHolder inflates the card layout, and CourseViewHolder looks up its child views once
 * in init. Each bind then fills those views from the item, handling the course part and the
 * teacher part separately, each only when its nested object is present. Tapping the card opens
 * CourseDetailsActivity for the bound item's courseId.
 */
package com.obviren.university.app.app.play.JMPlay.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.bean.JMPlayAudioInfoData
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.MyImageView
import me.drakeet.multitype.ItemViewBinder

/**
 * ItemViewBinder for JMPlayAudioInfoData items; it holds no fields, so all per-row state lives in
 * CourseViewHolder.
 */
class PlayAudioCourseAdapter : ItemViewBinder<JMPlayAudioInfoData, PlayAudioCourseAdapter.CourseViewHolder>() {
    override fun onBindViewHolder(holder: CourseViewHolder, item: JMPlayAudioInfoData) {
        holder.bindData(item)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is passed so the
     * layout params from the XML still apply.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseViewHolder {
        val view = inflater.inflate(R.layout.item_activity_play_audio_course, parent, false)
        return CourseViewHolder(view)
    }

    class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var context: Context
        lateinit var coverImage: MyImageView
        lateinit var titleText:TextView
        lateinit var teacherNameText:TextView
        lateinit var teacherTitleText:TextView
        lateinit var studyTotalText:TextView
        lateinit var roundLayout: ConstraintLayout
        lateinit var statusText:TextView
        init {
            this.context = itemView.context
            this.coverImage = itemView.findViewById(R.id.activity_audio_jm_play_course_pic)
            this.titleText = itemView.findViewById(R.id.activity_audio_jm_play_course_title)
            this.teacherNameText = itemView.findViewById(R.id.activity_audio_jm_play_course_t_tname)
            this.teacherTitleText = itemView.findViewById(R.id.activity_audio_jm_play_course_t_tsub)
            this.studyTotalText = itemView.findViewById(R.id.activity_audio_jm_play_course_t_total)
            this.roundLayout = itemView.findViewById(R.id.activity_audio_jm_play_course_t_round_clayout)
            this.statusText = itemView.findViewById(R.id.activity_audio_jm_play_course_title_ag)
        }

        private fun openCourseDetail(holder: CourseViewHolder, data: JMPlayAudioInfoData, view: View) {
            ActivityLauncher.startActivity(holder.context, CourseDetailsActivity::class.java, arrayOf(ZDActivity.key1 to data.courseId))
        }

        fun bindData(data: JMPlayAudioInfoData) {

            // The label depends on the stored recommendation setting
            if (context.createDialogBuilder().getBoolean(StorageKeys.personaliseRecommend)) {
                // The setting is read on every bind, so a changed value shows the next time a row
                // is bound; true picks this label, false the other one.
                statusText.text = "学了又学"
            } else {
                statusText.text = "热门课程"
            }

            // The elvis branch runs only when courseItem is null, since the run block otherwise
            // returns Unit; in that case only the study count is hidden. Example: studyTotal 120
            // shows as 120 followed by the fixed suffix.
            data.courseItem?.run {
                coverImage.setImageConrnersZDY(data.courseItem!!.coverUrl, R.mipmap.icon_default_big_place ,4 )
                titleText.text = data.courseItem!!.title
                studyTotalText.visibility = View.VISIBLE
                studyTotalText.text = "${data.courseItem?.studyTotal}人加入学习"
            }?:run {studyTotalText.visibility = View.GONE }


            data.teacherItem?.run {
                teacherNameText.text = data.teacherItem?.name
                // The rounded layout around the teacher title is shown only when the title is
                // non-empty.
                if (data.teacherItem!!.title.isNotEmpty()) {
                    roundLayout.visibility = View.VISIBLE
                } else {
                    roundLayout.visibility = View.GONE
                }
                teacherTitleText.text = data.teacherItem?.title
            }
            // A new listener is set on each bind, replacing the one from the holder's previous
            // item, so a tap opens the course bound last.
            itemView.setOnClickListener { openCourseDetail(this@CourseViewHolder, data, it) }
        }
    }
}
