/*
 * Binds one home-screen course card. A multitype ItemViewBinder inflates the card layout, and its
 * view holder fills the title, study count, teacher fields, type icon, cover and tag from the
 * item's homeGroup. onBindViewHolder hands each item to the holder's bind. bind also replaces the
 * click listener, so a tap opens CourseDetailsActivity for the course now bound. Holders are
 * recycled, so bind sets every styled property on each call rather than relying on the inflated
 * defaults.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeDataBottomCourseGroupLeftRightBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

class HomeBottomCourseAdapter : ItemViewBinder<HomeDataBottomCourseGroupLeftRightBean, HomeBottomCourseAdapter.HomeBottomCourseViewHolder>() {
    override fun onBindViewHolder(
        holder: HomeBottomCourseViewHolder,
        item: HomeDataBottomCourseGroupLeftRightBean
    ) {
        holder.bind(item,holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeBottomCourseViewHolder {
        val root = inflater.inflate(R.layout.item_home_bottom_course_type_adapter, parent, false)
        return HomeBottomCourseViewHolder(root)
    }

    class HomeBottomCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.item_home_bottom_type_title)//标题
        var coverImage: MyConrnersNiceImageView = itemView.findViewById(R.id.item_home_bottom_type_img)//封面
        var tagView: TextView = itemView.findViewById(R.id.item_home_bottom_type_biao)//tag
        var studyCountView: TextView = itemView.findViewById(R.id.item_home_bottom_type_totay_total)//加入学习人数
        var typeIcon: ImageView = itemView.findViewById(R.id.item_home_bottom_type_right_img)//right图片
        var teacherNameView = itemView.findViewById<TextView>(R.id.item_home_bottom_type_tname)//老师名称
        var teacherTitleView = itemView.findViewById<TextView>(R.id.item_home_bottom_type_ttitle)//老师title


        fun bind(
            bean: HomeDataBottomCourseGroupLeftRightBean,
            position: Int
        ) {
            // The context is kept for the click handler. The text fields below are written on
            // every bind, so a recycled card never keeps an earlier course's values. The study
            // count is studyTotal's decimal text followed by a fixed suffix, so 25 gives "25" plus
            // the suffix.
            val mContext = itemView.context
            //课程名称
            titleView.setText(bean.homeGroup.courseTitle)
            //加入学习人数
            studyCountView.setText(bean.homeGroup.studyTotal.toString() + "人加入学习")
            //老师名称
            teacherNameView.setText(bean.homeGroup.teacherName)
            //老师title
            teacherTitleView.setText(bean.homeGroup.teacherTitle)
            // courseType 1, 2 and 3 choose the audio, media and video icons. Any other value
            // matches no branch and leaves whatever icon the view last showed.
            when(bean.homeGroup.courseType){
                1->{
                    typeIcon.setImageResource(R.mipmap.icon_home_course_type_audio)
                }
                2->{
                    typeIcon.setImageResource(R.mipmap.icon_home_course_type_media)
                }
                3->{
                    typeIcon.setImageResource(R.mipmap.icon_home_course_type_video)
                }
            }
            // The cover loads from masterImgUrl, and the horizontal item placeholder resource is
            // passed along with it.
            coverImage.setImageUrlConrners(bean.homeGroup.masterImgUrl, R.mipmap.icon_default_hor_item_place)
            // An empty tagName hides the tag. Any non-empty name shows it, styled by whether it
            // equals "VIP" exactly, so "vip" or " VIP" take the ordinary white style.
            if (bean.homeGroup.tagName.length > 0) {
                if (bean.homeGroup.tagName=="VIP") {
                    // Each branch sets both the text color and the background, so a recycled view
                    // that moves between VIP and non-VIP never mixes the two styles.
                    with(ViewExtensions) { tagView.setTextColorRes(R.color.color_brown_76) }
                    tagView.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tagView.setTextColorRes(R.color.color_white) }
                    tagView.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tagView.visibility = View.VISIBLE
                tagView.text = bean.homeGroup.tagName

            } else {
                tagView.visibility = View.GONE
            }
            // The listener is registered again on every bind so the lambda captures the current
            // bean; a listener left from an earlier bind would open a different course.
            itemView.setOnClickListener { v -> openCourseDetails(mContext,bean,v) }
        }

        private fun openCourseDetails(mContext: Context,bean: HomeDataBottomCourseGroupLeftRightBean,v: View){
            // courseId is the only extra, passed under ZDActivity.key1.
            ActivityLauncher.startActivity(
                mContext,
                CourseDetailsActivity::class.java,
                mutableListOf(ZDActivity.key1 to bean.homeGroup.courseId).toTypedArray()
            )
        }

    }
}
