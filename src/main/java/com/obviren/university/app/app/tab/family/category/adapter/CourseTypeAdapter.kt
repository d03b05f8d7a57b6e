/*
 * Shows a CategoryBean as a course card in a MultiType list and opens course details when the card
 * is tapped. The holder finds its child views once, in init. bind then fills them on every bind:
 * title, learner count, teacher name and title, a type icon chosen by courseType, the cover image,
 * and an optional styled tag. The click listener is set again on each bind, so it always refers to
 * the item currently shown.
 */
package com.obviren.university.app.app.tab.family.category.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.family.category.CategoryBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import me.drakeet.multitype.ItemViewBinder

class CourseTypeAdapter : ItemViewBinder<CategoryBean, CourseTypeAdapter.CourseTypeViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseTypeViewHolder {
        val view = inflater.inflate(R.layout.item_home_bottom_course_type_adapter, parent, false)
        return CourseTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: CourseTypeViewHolder, item: CategoryBean) {
        holder.bind(item, holder.layoutPosition)
    }

    /**
     * Caches its child views when it is created, so rebinding a reused holder skips the id
     * lookups.
     */
    class CourseTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView
        var imageView: MyConrnersNiceImageView
        var tagView: TextView
        var studyTotalView: TextView
        var typeIconView: ImageView
        /**
         * These are nullable, but bind dereferences them with !!. The inflated layout must contain
         * both ids, or bind throws a NullPointerException.
         */
        var teacherNameView: TextView?
        var teacherTitleView: TextView?

        init {
            titleView = itemView.findViewById(R.id.item_home_bottom_type_title)
            imageView = itemView.findViewById(R.id.item_home_bottom_type_img)
            tagView = itemView.findViewById(R.id.item_home_bottom_type_biao)
            studyTotalView = itemView.findViewById(R.id.item_home_bottom_type_totay_total)
            typeIconView = itemView.findViewById(R.id.item_home_bottom_type_right_img)
            teacherNameView = itemView.findViewById(R.id.item_home_bottom_type_tname)
            teacherTitleView = itemView.findViewById(R.id.item_home_bottom_type_ttitle)
        }

        fun bind(bean: CategoryBean, position: Int) {
            titleView.text = bean.title
            // The count is placed before a fixed suffix: for example, a studyTotal of 120 gives
            // "120" followed by that text.
            studyTotalView.text = "${bean.studyTotal}人加入学习"
            teacherNameView!!.text = bean.teacherName
            teacherTitleView!!.text = bean.teacherTitle

            // Only courseType 1, 2 and 3 set an icon. Any other value leaves the icon from a
            // previous bind or from the layout.
            when (bean.courseType) {
                1 -> typeIconView.setImageResource(R.mipmap.icon_home_course_type_audio)
                2 -> typeIconView.setImageResource(R.mipmap.icon_home_course_type_media)
                3 -> typeIconView.setImageResource(R.mipmap.icon_home_course_type_video)
            }

            // Passes the cover URL, together with a default mipmap resource, to the rounded image
            // view.
            imageView.setImageUrlConrners(bean.masterImgUrl, R.mipmap.icon_default_hor_item_place)

            // An empty tagName hides the tag with GONE, so it takes no space. The match against
            // "VIP" is exact and case-sensitive, so any other text gets the white style.
            if (bean.tagName.isNotEmpty()) {
                if (bean.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tagView, R.color.color_brown_76)
                    tagView.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    ViewExtensions.setTextColorRes(tagView, R.color.color_white)
                    tagView.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tagView.visibility = View.VISIBLE
                tagView.text = bean.tagName
            } else {
                tagView.visibility = View.GONE
            }

            // Replacing the listener on every bind makes a reused row open the courseId of its
            // current item, passed under ZDActivity.key1.
            itemView.setOnClickListener {
                //课程详情
                ActivityLauncher.startActivity(itemView.context, CourseDetailsActivity::class.java, arrayOf(ZDActivity.key1 to bean.courseId))
            }
        }
    }
}
