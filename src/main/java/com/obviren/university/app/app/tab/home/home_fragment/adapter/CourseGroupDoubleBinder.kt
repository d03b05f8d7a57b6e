/*
 * Binds a home-feed course card shown two per row. onCreateViewHolder inflates the card layout,
 * and onBindViewHolder hands each HomeDataBottomCourseGroupDoubleBean to
 * CourseGroupViewHolder.bindCourse, which fills every view from bean.homeGroup. Views are looked
 * up once in the holder's init and reused as RecyclerView recycles the holder, so bindCourse sets
 * each shown property again on every bind. Horizontal padding follows the parity of the item's
 * pos, which gives left and right cards mirrored gutters. A tap opens CourseDetailsActivity for
 * the bound course.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeDataBottomCourseGroupDoubleBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.dip

class CourseGroupDoubleBinder : ItemViewBinder<HomeDataBottomCourseGroupDoubleBean, CourseGroupDoubleBinder.CourseGroupViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseGroupViewHolder {
        val view = inflater.inflate(R.layout.item_home_rc_item_adapter, parent, false)
        return CourseGroupViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: CourseGroupViewHolder,
        bean: HomeDataBottomCourseGroupDoubleBean
    ) {
        holder.bindCourse(bean,holder.layoutPosition)
    }

    /**
     * Caches the card's child views; all are resolved in init, so the lateinit fields are set
     * before bindCourse can run.
     */
    class CourseGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var title: TextView
        lateinit var img: MyConrnersNiceImageView
        lateinit var tag: TextView
        lateinit var subtitle: TextView
        lateinit var layout: LinearLayout
        lateinit var studyTotal: TextView
        lateinit var typeIcon: ImageView

        init {
            title = itemView.findViewById(R.id.item_home_rc_item_adapter_title)
            img = itemView.findViewById(R.id.item_home_rc_item_adapter_img)
            tag = itemView.findViewById(R.id.item_home_rc_item_adapter_tag)
            subtitle = itemView.findViewById(R.id.item_home_rc_item_adapter_subtitle)
            layout = itemView.findViewById(R.id.item_home_rc_item_adapter_layout)
            studyTotal = itemView.findViewById(R.id.item_home_rc_item_adapter_study_total)
            typeIcon = itemView.findViewById(R.id.item_home_rc_item_adapter_study_total_type)
        }

        /**
         * Overwrites visibility, text, padding and click listener on each call because a recycled
         * holder still carries the previous item's state.
         */
        fun bindCourse(bean: HomeDataBottomCourseGroupDoubleBean, position: Int) {
            val context = itemView.context
            title.text = bean.homeGroup.courseTitle
            // The plain subtitle is hidden and the teacher name and title block is shown in its
            // place.
            subtitle.visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.item_home_rc_item_adapter_subtitleLayout).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(R.id.item_home_rc_item_adapter_tname).text =
                bean.homeGroup.teacherName
            itemView.findViewById<TextView>(R.id.item_home_rc_item_adapter_ttitle).text =
                bean.homeGroup.teacherTitle

            layout.setPadding(0, 0, 0, 0)
            // The count is inserted as-is, e.g. a studyTotal of 120 gives "120人加入学习".
            studyTotal.text =
                "${bean.homeGroup.studyTotal}人加入学习"

            // 根据课程的类型赋值
            when (bean.homeGroup.courseType) {
                1 -> {
                    // 音频
                    typeIcon.setImageResource(R.mipmap.icon_course_type_audio)
                }
                2 -> {
                    // 图文
                    typeIcon.setImageResource(R.mipmap.icon_course_type_graphic)
                }
                3 -> {
                    // 视频
                    typeIcon.setImageResource(R.mipmap.icon_course_type_video)
                }
            }
            img.setImageUrlConrners(
                bean.homeGroup.masterImgUrl,
                R.mipmap.icon_default_hor_item_place
            )
            // The parity of homeGroup.pos picks the gutter: pos 3 gives 3 % 2 = 1, so 6dp left and
            // 15dp right, while pos 4 gives 15dp left and 6dp right. A negative odd pos yields -1,
            // which also takes the first branch.
            if (bean.homeGroup.pos % 2 != 0) {
                layout.setPadding(context.dip(6), 0, context.dip(15), 0)
            } else {
                layout.setPadding(context.dip(15), 0, context.dip(6), 0)
            }
            // An empty tagName hides the badge. Only the exact, case-sensitive "VIP" gets brown
            // text on the VIP background; any other tag gets white text on the standard
            // background.
            if (bean.homeGroup.tagName.isNotEmpty()) {
                if (bean.homeGroup.tagName == "VIP") {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_brown_76) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_white) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tag.visibility = View.VISIBLE
                tag.text = bean.homeGroup.tagName
            } else {
                tag.visibility = View.GONE
            }
            // Set on every bind so the listener captures the current bean, not the one the holder
            // was first bound to.
            itemView.setOnClickListener {
                onCourseClick(context,bean,it)
            }
        }

        /**
         * 课程 项目 点击事件
         */
        private fun onCourseClick(context:Context,bean: HomeDataBottomCourseGroupDoubleBean,view:View){
            // Passes only courseId, under ZDActivity.key1, as the extra for the details screen.
            ActivityLauncher.startActivity(
                context,
                CourseDetailsActivity::class.java,
                arrayOf(ZDActivity.key1 to bean.homeGroup.courseId)
            )
        }
    }
}
