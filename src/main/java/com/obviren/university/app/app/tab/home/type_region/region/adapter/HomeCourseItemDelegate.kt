/*
 * Binds HomeV2ListBean course cards inside a diff-driven list and opens course details on tap.
 * createViewHolder ignores the item and always builds a CourseItemViewHolder over
 * item_home_rc_item_adapter. The holder finds its views once in init. Each bind then fills the
 * title, subtitle and rounded cover, sets side padding from the item's pos, styles or hides the
 * tag badge, and installs a click listener. The listener starts CourseDetailsActivity through
 * ActivityLauncher and passes it the course id under ZDActivity.key1.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import org.jetbrains.anko.dip

class HomeCourseItemDelegate : DiffItemDelegate() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup?,
        item: Any
    ): DiffViewHolder<out Any> = CourseItemViewHolder(inflater, group)

    /**
     * The holder is typed to HomeV2ListBean, so bind receives items that already have that type.
     */
    private inner class CourseItemViewHolder(inflater: LayoutInflater, group: ViewGroup?) :
        DiffViewHolder<HomeV2ListBean>(
            inflater, group, R.layout.item_home_rc_item_adapter
        ) {
        lateinit var title: TextView
        lateinit var image: MyConrnersNiceImageView
        lateinit var subtitle: TextView
        lateinit var layout: LinearLayout
        lateinit var tag: TextView

        init {
            title = itemView.findViewById(R.id.item_home_rc_item_adapter_title)
            image = itemView.findViewById(R.id.item_home_rc_item_adapter_img)
            subtitle = itemView.findViewById(R.id.item_home_rc_item_adapter_subtitle)
            layout = itemView.findViewById(R.id.item_home_rc_item_adapter_layout)
            tag = itemView.findViewById(R.id.item_home_rc_item_adapter_tag)
        }

        private fun openCourseDetails(
            context: Context, item: HomeV2ListBean , view: View
        ) {
            // Only the course id is sent with the launch, as the extra keyed by ZDActivity.key1.
            ActivityLauncher.startActivity(context , CourseDetailsActivity::class.java , ZDActivity.key1 to item.courseId)
        }

        override fun bind(
            item: HomeV2ListBean,
            selected: Boolean,
            context: Context,
            payload: Any?,
            position: Int
        ) {
            title.setText(item.title)
            subtitle.setText(item.subhead)
            layout.setPadding(0, 0, 0, 0)
            // A default mipmap is passed along with the cover URL.
            image.setImageUrlConrners(item.masterImgUrl, R.mipmap.icon_default_hor_item_place)
            // Odd and even positions get mirrored side padding
            if (item.pos % 2 != 0) {
                layout.setPadding(context.dip(6), 0, context.dip(15), 0)
            } else {
                layout.setPadding(context.dip(15), 0, context.dip(6), 0)
            }
            // An empty tagName hides the badge with GONE, so it takes no space. Any non-empty name
            // shows the badge.
            if (item.tagName.length > 0) {
                // The match is exact and case-sensitive. Only "VIP" gets brown text on the VIP
                // background, and every other tag gets white text on the standard background.
                if (item.tagName == "VIP") {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_brown_76) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_white) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                // Visibility is set on each bind because a recycled holder may still have the
                // badge hidden from an earlier item.
                tag.visibility = View.VISIBLE
                tag.setText(item.tagName)
            } else {
                tag.visibility = View.GONE
            }
            // The listener is set on every bind and replaces the previous one, so a recycled card
            // opens the course it now shows.
            itemView.setOnClickListener { view ->
                openCourseDetails(context, item, view)

            }
        }
    }
}
