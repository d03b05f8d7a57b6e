/*
 * Shows a course as a card in a multitype list and opens its details screen on tap.
 * onCreateViewHolder inflates the card layout, and CourseItemViewHolder looks up its views once.
 * onBindViewHolder then hands each FamilyCourseBean and the holder's layout position to bind,
 * which fills the text, icon, image and tag and sets the side padding from that position. A tap
 * passes the bean's courseId to CourseDetailsActivity through ActivityLauncher.
 */
package com.obviren.university.app.app.tab.family.recommend.adapter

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
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.family.FamilyCourseBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import kotlinx.android.synthetic.main.item_home_rc_item_adapter.view.*

import me.drakeet.multitype.ItemViewBinder

class CourseItemAdapter : ItemViewBinder<FamilyCourseBean, CourseItemAdapter.CourseItemViewHolder>() {
    override fun onBindViewHolder(holder: CourseItemViewHolder, item: FamilyCourseBean) {
        // The position, not the item, decides the padding in bind, so the same bean bound at an
        // even slot and at an odd slot gets different padding.
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseItemViewHolder {
        val view = inflater.inflate(R.layout.item_home_rc_item_adapter, parent, false)
        return CourseItemViewHolder(view)
    }

    /**
     * The init block fetches each view once per inflated card, so rebinding a recycled holder
     * reuses the same references.
     */
    class CourseItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var image: MyConrnersNiceImageView
        var tag: TextView
        var subtitle: TextView
        var layout: LinearLayout
        var studyTotal: TextView
        var studyTotalType: ImageView

        init {
            title = itemView.findViewById(R.id.item_home_rc_item_adapter_title)
            image = itemView.findViewById(R.id.item_home_rc_item_adapter_img)
            tag = itemView.findViewById(R.id.item_home_rc_item_adapter_tag)
            subtitle = itemView.findViewById(R.id.item_home_rc_item_adapter_subtitle)
            layout = itemView.findViewById(R.id.item_home_rc_item_adapter_layout)
            studyTotal = itemView.findViewById(R.id.item_home_rc_item_adapter_study_total)
            studyTotalType = itemView.findViewById(R.id.item_home_rc_item_adapter_study_total_type)
        }

        fun bind(bean: FamilyCourseBean, i: Int) {
            val context = itemView.context
            title.text = bean.title
            // The subtitle is hidden and the teacher block is shown in its place whatever the bean
            // holds, so the teacher name and title always appear.
            itemView.item_home_rc_item_adapter_subtitle.visibility = View.GONE
            itemView.item_home_rc_item_adapter_subtitleLayout.visibility = View.VISIBLE
            itemView.item_home_rc_item_adapter_tname.text = bean.teacherName
            itemView.item_home_rc_item_adapter_ttitle.text = bean.teacherTitle
            layout.setPadding(0, 0, 0, 0)
            // The count becomes text followed by a fixed label, so a studyTotal of 12 shows 12 and
            // then that label.
            studyTotal.text = "${bean.studyTotal.toString()}人加入学习"
            // Only courseType 1, 2 and 3 map to an icon: audio, graphic and video in that order.
            when (bean.courseType) {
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
            image.setImageUrlConrners(bean.masterImgUrl, R.mipmap.icon_default_shop_place)
            // odd and even positions get mirrored side paddings
            if (i % 2 != 0) {
                // Odd position, for example 3: 15dp on the left and 6dp on the right.
                layout.setPadding(
                    ViewExtensions.dpToPx(context, 15f), 0, ViewExtensions.dpToPx(
                        context,
                        6
                    ), 0
                )
            } else {
                // Even position, for example 0 or 4: 6dp on the left and 15dp on the right, the
                // mirror of the odd case.
                layout.setPadding(
                    ViewExtensions.dpToPx(context, 6), 0, ViewExtensions.dpToPx(
                        context,
                        15
                    ), 0
                )
            }
            if (bean.tagName.isNotEmpty()) {
                // The match is exact and case-sensitive, so only "VIP" gets the brown text and VIP
                // background; "vip" or any other name gets white text on the regular tag
                // background.
                if (bean.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tag, R.color.color_brown_76)
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    ViewExtensions.setTextColorRes(tag, R.color.color_white)
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tag.visibility = View.VISIBLE
                tag.text = bean.tagName
            } else {
                tag.visibility = View.GONE
            }
            // The listener is replaced on every bind, so a recycled card opens the bean it was
            // last bound to.
            itemView.setOnClickListener { onItemClick(context, bean, it) }
        }

        /**
         * Only courseId is sent, under ZDActivity.key1; v is not read.
         */
        private fun onItemClick(context: Context, bean: FamilyCourseBean, v: View) {
            ActivityLauncher.startActivity(
                context,
                CourseDetailsActivity::class.java,
                arrayOf(Pair(ZDActivity.key1, bean.courseId))
            )
        }
    }
}
