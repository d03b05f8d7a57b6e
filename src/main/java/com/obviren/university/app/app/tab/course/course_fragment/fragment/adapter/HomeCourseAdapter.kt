/*
 * Binds HomeCourseBean items as course cards in a MultiType list. onCreateViewHolder inflates
 * item_home_rc_item_adapter, and onBindViewHolder forwards each bean to the holder's bind. bind
 * fills the title, subtitle, cover, tag, learner count and type icon, and sets the side padding
 * from the bean's own pos. It also installs a click listener that opens CourseDetailsActivity with
 * courseId under ZDActivity.key1.
 */
package com.obviren.university.app.app.tab.course.course_fragment.fragment.adapter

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
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class HomeCourseAdapter : ItemViewBinder<HomeCourseBean, HomeCourseAdapter.HomeCourseViewHolder>() {
    override fun onBindViewHolder(holder: HomeCourseViewHolder, item: HomeCourseBean) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeCourseViewHolder {
        return HomeCourseViewHolder(inflater.inflate(R.layout.item_home_rc_item_adapter, parent, false))
    }

    /**
     * RecyclerView reuses holders across beans, so bind has to reset every view state it changes.
     */
    class HomeCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 标题
        var titleTv: TextView = itemView.findViewById(R.id.item_home_rc_item_adapter_title)
        // 封面
        var image: MyConrnersNiceImageView = itemView.findViewById(R.id.item_home_rc_item_adapter_img)
        // 课程标签
        var tagTv: TextView = itemView.findViewById(R.id.item_home_rc_item_adapter_tag)
        // 课程副标题
        var subtitleTv: TextView = itemView.findViewById(R.id.item_home_rc_item_adapter_subtitle)
        var layout: LinearLayout = itemView.findViewById(R.id.item_home_rc_item_adapter_layout)

        //已学习人数
        var studyTotalTv = itemView.findViewById<TextView>(R.id.item_home_rc_item_adapter_study_total)
        // 1 表示音频 2 表示图文 3表示视频
        var typeIcon = itemView.findViewById<ImageView>(R.id.item_home_rc_item_adapter_study_total_type)

        fun bind(bean: HomeCourseBean, position: Int) {
            var ctx = itemView.context
            titleTv.text = bean.title
            subtitleTv.text = bean.subhead
            layout.setPadding(0, 0, 0, 0)
            image.setImageUrlConrners(bean.masterImgUrl, R.mipmap.icon_default_hor_item_place)
            // The side with the wider padding comes from the parity of bean.pos, not from the
            // adapter position. Odd pos 1 gives left 6dp and right 15dp, while pos 0 or 2 gives
            // left 15dp and right 6dp, so neighbouring cards mirror each other. A negative odd pos
            // such as -1 also leaves a nonzero remainder and takes the odd branch.
            if (bean.pos % 2 != 0) {
                layout.setPadding(ctx.dip(6), 0, ctx.dip(16 - 1), 0)
            } else {
                layout.setPadding(ctx.dip(16 - 1), 0, ctx.dip(6), 0)
            }
            // 有tag时显示，VIP使用单独样式；没有tag直接隐藏
            if (bean.tagName.isNotEmpty()) {
                // The comparison is exact and case-sensitive, so "vip" gets the ordinary white
                // style.
                if (bean.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tagTv, R.color.color_brown_76)
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    ViewExtensions.setTextColorRes(tagTv, R.color.color_white)
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                // The tag is made visible again here because an earlier untagged bean may have
                // hidden it in this recycled holder.
                tagTv.visibility = View.VISIBLE
                tagTv.text = bean.tagName
            } else {
                tagTv.visibility = View.GONE
            }
            //点击监听
            itemView.setOnClickListener {
                ctx.startActivity<CourseDetailsActivity>(ZDActivity.key1 to bean.courseId)
            }
            // For studyTotal 120 the text reads 120人加入学习.
            studyTotalTv.text = bean.studyTotal.toString() + "人加入学习"
            // 1 表示音频 2 表示图文 3表示视频
            when (bean.courseType) {
                1 -> typeIcon.setImageResource(R.mipmap.icon_course_type_audio)
                2 -> typeIcon.setImageResource(R.mipmap.icon_course_type_graphic)
                3 -> typeIcon.setImageResource(R.mipmap.icon_course_type_video)
            }
        }
    }

}
