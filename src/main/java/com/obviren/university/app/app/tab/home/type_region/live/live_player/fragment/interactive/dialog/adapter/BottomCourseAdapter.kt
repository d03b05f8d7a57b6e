/*
 * Renders LivePlayerCourse rows for a multitype RecyclerView list. onCreateViewHolder inflates the
 * row layout, and the view holder looks up its child views once. onBindViewHolder then passes each
 * item, with whatever click listener the adapter holds at that moment, to the holder's bind.
 * Binding fills the texts, type icon, cover and an optional tag badge, and sends a tap on the
 * whole row back to that listener.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerCourse
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import me.drakeet.multitype.ItemViewBinder

class BottomCourseAdapter : ItemViewBinder<LivePlayerCourse, BottomCourseAdapter.BottomCourseViewHolder>() {
    interface BottomCourseClickListener {
        fun onItemClick(item: LivePlayerCourse)
    }

    /**
     * Holds the row's child views, found once in init so that binding a recycled row needs no
     * further lookups.
     */
    class BottomCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context = itemView.context

        var titleTv: TextView//标题
        var coverImg: MyConrnersNiceImageView//封面
        var tagTv: TextView//标签
        var totalTv: TextView//人数
        var typeImg: ImageView//类型
        var teacherNameTv: TextView//老师名字
        var teacherTitleTv: TextView//老师备注
        init {
            titleTv = itemView.findViewById(R.id.item_home_bottom_type_title)
            coverImg = itemView.findViewById(R.id.item_home_bottom_type_img)
            tagTv = itemView.findViewById(R.id.item_home_bottom_type_biao)
            totalTv = itemView.findViewById(R.id.item_home_bottom_type_totay_total)
            typeImg = itemView.findViewById(R.id.item_home_bottom_type_right_img)
            teacherNameTv = itemView.findViewById(R.id.item_home_bottom_type_tname)
            teacherTitleTv = itemView.findViewById(R.id.item_home_bottom_type_ttitle)
        }

        /**
         * Writes every displayed field from bean; the learner count gets a fixed text suffix, so a
         * studyTotal of 12 shows as 12 followed by that suffix.
         */
        fun bind(bean: LivePlayerCourse, listener: BottomCourseClickListener?) {

            titleTv.text = bean.title
            totalTv.text = bean.studyTotal.toString() + "人加入学习"
            teacherNameTv.text = bean.teacherName
            teacherTitleTv.text = bean.teacherTitle

            // Only types 1, 2 and 3 pick an icon, the audio, media and video resources in that
            // order; no other value sets one.
            when (bean.courseType) {
                1 -> typeImg.setImageResource(R.mipmap.icon_home_course_type_audio)
                2 -> typeImg.setImageResource(R.mipmap.icon_home_course_type_media)
                3 -> typeImg.setImageResource(R.mipmap.icon_home_course_type_video)
            }
            coverImg.setImageUrlConrners(bean.coverImg, R.mipmap.icon_default_hor_item_place)
            // An empty tagName hides the badge; the exact, case-sensitive string VIP gets brown
            // text on the VIP background, and any other non-empty tag gets white text on the
            // default background.
            if (bean.tagName.isNotEmpty()) {
                if (bean.tagName == "VIP") {
                    with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_brown_76) }
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_white) }
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tagTv.visibility = View.VISIBLE
                tagTv.text = bean.tagName
            } else {
                tagTv.visibility = View.GONE
            }
            // Set again on every bind so that a recycled row reports the item it now shows; with a
            // null listener the tap does nothing.
            itemView.setOnClickListener { listener?.onItemClick(bean) }
        }

    }

    /**
     * Only reaches rows bound afterwards, because onBindViewHolder hands the listener's current
     * value into each bind call.
     */
    fun setOnItemClickListener(onClickView: BottomCourseClickListener) {
        this.clickListener = onClickView
    }

    override fun onBindViewHolder(holder: BottomCourseViewHolder, item: LivePlayerCourse) = holder.bind(item, clickListener)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = BottomCourseViewHolder(inflater.inflate(R.layout.item_home_bottom_course_type_adapter, parent, false))

    private var clickListener: BottomCourseClickListener? = null

}
