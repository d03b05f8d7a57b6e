/*
 * Binds one HomeV2ListBean into a course card of a multitype RecyclerView list. onCreateViewHolder
 * inflates the card layout, and CourseViewHolder looks up its child views once per holder.
 * onBindViewHolder hands each item to bind, which fills the texts, type icon, rounded cover image
 * and optional tag badge. bind also sets the horizontal padding from bean.pos and attaches a click
 * that opens CourseDetailsActivity for the course.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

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
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.dip

class HomeCourseAdapter : ItemViewBinder<HomeV2ListBean, HomeCourseAdapter.CourseViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseViewHolder {
        val view = inflater.inflate(R.layout.item_home_rc_item_adapter, parent, false)
        return CourseViewHolder(view)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, item: HomeV2ListBean) {
        holder.bind(item, holder.layoutPosition)
    }

    /**
     * Child views are found once at construction, and bind overwrites them on every call, so a
     * recycled holder takes the next item's data.
     */
    class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.item_home_rc_item_adapter_title)

        var image: MyConrnersNiceImageView =
            itemView.findViewById(R.id.item_home_rc_item_adapter_img)

        var tag: TextView = itemView.findViewById(R.id.item_home_rc_item_adapter_tag)
        var subtitle: TextView = itemView.findViewById(R.id.item_home_rc_item_adapter_subtitle)
        var layout: LinearLayout = itemView.findViewById(R.id.item_home_rc_item_adapter_layout)
        var number: TextView = itemView.findViewById(R.id.item_home_rc_item_adapter_study_total)
        var icon: ImageView = itemView.findViewById(R.id.item_home_rc_item_adapter_study_total_type)
        fun bind(bean: HomeV2ListBean, adapterPosition: Int) {
            val mContext = itemView.context
            title.text = bean.title

            subtitle.text = bean.subhead

            layout.setPadding(0, 0, 0, 0)

            // Shows studyTotal followed by a fixed Chinese suffix, e.g. 120 becomes "120人加入学习".
            number.text = "${bean.studyTotal}人加入学习"
            // Types 1, 2 and 3 pick the audio, graphic or video icon; for any other type the icon
            // is left as is.
            when (bean.type) {
                1 -> icon.setImageResource(R.mipmap.icon_course_type_audio)
                2 -> icon.setImageResource(R.mipmap.icon_course_type_graphic)
                3 -> icon.setImageResource(R.mipmap.icon_course_type_video)
            }

            image.setImageUrlConrners(bean.masterImgUrl, R.mipmap.icon_default_hor_item_place)

            // The parity of bean.pos, not the holder's position, picks the side, and dip converts
            // dp to pixels for this context. Item pos 0 gets 15dp left and 6dp right; pos 1 gets
            // 6dp left and 15dp right, so neighbouring items mirror each other.
            if (bean.pos % 2 == 0) {
                layout.setPadding(mContext.dip(15), 0, mContext.dip(6), 0)
            } else {
                layout.setPadding(mContext.dip(6), 0, mContext.dip(15), 0)
            }

            // An empty tagName hides the badge. Exactly "VIP" (case-sensitive) gets brown text on
            // the VIP background, and any other non-empty name gets white text on the plain
            // background.
            if (bean.tagName.isNotEmpty()) {
                if (bean.tagName == "VIP") {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_brown_76) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_white) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tag.visibility = View.VISIBLE
                tag.text = bean.tagName
            } else {
                tag.visibility = View.GONE
            }
            // Opens course details with bean.courseId under ZDActivity.key1.
            itemView.setOnClickListener {
                ActivityLauncher.startActivity(
                    mContext,
                    CourseDetailsActivity::class.java,
                    ZDActivity.key1 to bean.courseId
                )
            }
        }

    }
}
