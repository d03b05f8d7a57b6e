/*
 * Binds course search results into RecyclerView rows and sends every tap to the course details
 * screen. onCreateViewHolder inflates the course row layout, and onBindViewHolder passes each
 * JMSearchCourseBean to CourseViewHolder.bind. bind fills the cover, the HTML title and subhead,
 * the chapter count, the teacher name and title, and the tag, then sets the click listener. Unlike
 * the chapter rows, no purchase, trial or VIP check is made.
 */
package com.obviren.university.app.app.search.jm_search.item

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.search.jm_search.bean.JMSearchCourseBean
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.launchActivity
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

/**
 * Keeps no state of its own; per-row data lives in CourseViewHolder.
 */
class JMSearchCourseAdapter : ItemViewBinder<JMSearchCourseBean, JMSearchCourseAdapter.CourseViewHolder>() {
    override fun onBindViewHolder(holder: CourseViewHolder, item: JMSearchCourseBean) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseViewHolder {
        // attachToRoot is false since the RecyclerView adds the row itself.
        val itemView = inflater.inflate(R.layout.item_search_course_vh, parent, false)
        return CourseViewHolder(itemView)
    }

    class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context: Context = itemView.context
        var coverView: MyConrnersNiceImageView = itemView.findViewById(R.id.item_search_course_img)
        var titleView: TextView = itemView.findViewById(R.id.item_search_course_title)
        /**
         * Set to chapterTotal followed by a 节 suffix, so a course with 12 chapters reads 12节.
         */
        var totalView: TextView = itemView.findViewById(R.id.item_search_course_total)
        var subView: TextView = itemView.findViewById(R.id.item_search_course_sub)
        /**
         * Teacher name and title are set as plain text, unlike the title and subhead, which pass
         * through Html.fromHtml so their markup renders as styling.
         */
        var teacherNameView: TextView = itemView.findViewById(R.id.item_search_course_t_name)
        var teacherRoundLayout: LinearLayout = itemView.findViewById(R.id.item_search_course_t_round)
        var teacherTitleView: TextView = itemView.findViewById(R.id.item_search_course_t_title)
        /**
         * bind always hides this label, so course rows never show a trial status.
         */
        var statusView: TextView = itemView.findViewById(R.id.item_search_course_stLayout)
        var tagView: TextView = itemView.findViewById(R.id.item_search_course_biao)

        fun bind(item: JMSearchCourseBean, position: Int) {
            coverView.setImageUrlConrners(item.coverUrl, R.mipmap.icon_default_hor_item_place)
            statusView.visibility = View.GONE
            // 标题
            titleView.text = Html.fromHtml(item.title)
            // 共几节
            totalView.text = "${item.chapterTotal}节"
            // 简介
            subView.text = Html.fromHtml(item.subhead)
            // teacher name
            teacherNameView.text = item.teacherName
            // teacher title
            teacherTitleView.text = item.teacherTitle
            // The tag rules match the chapter rows: empty hides it, exactly VIP gets brown text on
            // the VIP background, and anything else gets white text on the standard one.
            if (item.tagName.isNotEmpty()) {
                // 设置背景、文字颜色
                if (item.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tagView, R.color.color_brown_76)
                    tagView.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    ViewExtensions.setTextColorRes(tagView, R.color.color_white)
                    tagView.setBackgroundResource(R.drawable.bg_home_course_biao)
                }

                // 标签
                tagView.text = item.tagName
                tagView.visibility = View.VISIBLE
            } else {
                tagView.visibility = View.GONE
            }
            // go
            itemView.setOnClickListener {
                // Only the course id is passed, with no key3, unlike the chapter rows' route
                // to this screen.
                context.launchActivity(CourseDetailsActivity::class.java, ZDActivity.key1 to item.courseId)
            }
        }
    }
}
