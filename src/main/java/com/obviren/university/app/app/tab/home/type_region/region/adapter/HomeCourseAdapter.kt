/*
 * Shows one HomeV2ListBean course as a card in a MultiType list: onCreateViewHolder inflates
 * item_home_rc_item_adapter into a HomeCourseViewHolder, and onBindViewHolder passes each item to
 * bind. bind fills the title, subtitle, cover image, learner count, a type icon and an optional
 * tag. It sets mirrored side padding from the bean's pos and wires a click that opens
 * CourseDetailsActivity with the course id. bind resets visibility and padding on each call,
 * because a recycled holder keeps whatever the previous item set.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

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
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.dip

class HomeCourseAdapter : ItemViewBinder<HomeV2ListBean,HomeCourseAdapter.HomeCourseViewHolder>() {

    override fun onBindViewHolder(holder: HomeCourseAdapter.HomeCourseViewHolder, item: HomeV2ListBean) {
        holder.bind(item,holder.layoutPosition)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeCourseAdapter.HomeCourseViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the layout params from the XML are applied.
        val v = inflater.inflate(
            R.layout.item_home_rc_item_adapter, parent, false)
        return HomeCourseAdapter.HomeCourseViewHolder(v)
    }

    class HomeCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title  = itemView.findViewById<TextView>(R.id.item_home_rc_item_adapter_title)
        var image = itemView.findViewById<MyConrnersNiceImageView>(R.id.item_home_rc_item_adapter_img)
        var tag = itemView.findViewById<TextView>(R.id.item_home_rc_item_adapter_tag)
        var subtitle = itemView.findViewById<TextView>(R.id.item_home_rc_item_adapter_subtitle)
        var layout = itemView.findViewById<LinearLayout>(R.id.item_home_rc_item_adapter_layout)
        var studyTotal = itemView.findViewById<TextView>(R.id.item_home_rc_item_adapter_study_total)
        var typeIcon = itemView.findViewById<ImageView>(R.id.item_home_rc_item_adapter_study_total_type)
        var subtitleLayout = itemView.findViewById<ConstraintLayout>(R.id.item_home_rc_item_adapter_subtitleLayout)



        fun bind(bean: HomeV2ListBean, position: Int){
            var context = itemView.context

            title.setText(bean.title)
            subtitleLayout.setVisibility(View.GONE)
            subtitle.setVisibility(View.VISIBLE)
            subtitle.setText(bean.subhead)
            layout.setPadding(0,0,0,0)
            image.setImageUrlConrners(bean.masterImgUrl, R.mipmap.icon_default_hor_item_place)
            // The count becomes text with a fixed suffix, so a studyTotal of 120 shows as
            // 120人加入学习.
            studyTotal.setText(bean.studyTotal.toString() + "人加入学习")
            // Type 1 shows the audio icon, 2 the graphic icon and 3 the video icon. Any other
            // value leaves typeIcon with the image it had before, which on a recycled holder is
            // the previous item's icon.
            when(bean.type){
                1->{
                    typeIcon.setImageResource(R.mipmap.icon_course_type_audio)

                }
                2->{
                    typeIcon.setImageResource(R.mipmap.icon_course_type_graphic)

                }
                3->{
                    typeIcon.setImageResource(R.mipmap.icon_course_type_video)
                }
            }
            // Parity comes from bean.pos in the data, not the adapter position. Odd pos gets 6
            // left and 15 right, even pos gets 15 left and 6 right, both in dip, so
            // neighbours mirror each other.
            if (bean.pos%2!=0){
                var width = context.dip(6)
                var width1 = context.dip(15)
                layout.setPadding(width,0,width1,0)
            }else{
                var width = context.dip(15)
                var width1 = context.dip(6)
                layout.setPadding(width,0,width1,0)
            }
            // An empty tagName hides the tag. The check against VIP is exact and case-sensitive:
            // VIP gets brown text on the VIP background, while any other non-empty name, such as
            // vip, gets white text on the plain background.
            if (bean.tagName.length>0){
                if (bean.tagName.equals("VIP")){
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_brown_76) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                }else{
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_white) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tag.setVisibility(View.VISIBLE)
                tag.setText(bean.tagName)
            }else{
                tag.setVisibility(View.GONE)
            }


            // The listener is set again on every bind so the lambda captures the current bean, not
            // one from an earlier bind of this holder.
            itemView.setOnClickListener {
                openCourseDetails(context, bean, it)
            }

        }

        /**
         * The course id is passed under ZDActivity.key1, so CourseDetailsActivity must
         * read it with that same key.
         */
        private fun openCourseDetails(context: Context, bean: HomeV2ListBean, view: View) {
            ActivityLauncher.startActivity(context, CourseDetailsActivity::class.java, arrayOf(ZDActivity.key1 to bean.courseId))

        }
    }




}
