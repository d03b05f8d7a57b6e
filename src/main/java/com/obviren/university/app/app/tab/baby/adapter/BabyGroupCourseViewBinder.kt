/*
 * Binds one course row in a multitype list, filling cover, title, progress label, group icon and
 * tag badge from a BabyGroupCourseBean and wiring its taps. A cover tap goes through
 * onCourseClick, which checks the course flag, purchase or trial state and, for flag 1, the stored
 * isVip value. It then either starts the screen that jumpToCourse picks by course type or opens
 * the course details screen. Title rows also show the side images, and their right image opens the
 * group screen. The buy listener is set on the binder and handed to every bind call.
 */
package com.obviren.university.app.app.tab.baby.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.baby.BabyGroupCourseBean
import com.obviren.university.app.app.tab.baby.baby_group.BabyGroupActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.ViewExtensions.setTextColorRes
import com.obviren.university.app.util.ViewExtensions.startActivity
import com.zd.university.library.createDialogBuilder
import kotlinx.android.synthetic.main.item_baby_title_adapter.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * One binder instance serves all rows of this type, so its onBuyListener is shared by every holder
 * it binds.
 */
class BabyGroupCourseViewBinder : ItemViewBinder<BabyGroupCourseBean, BabyGroupCourseViewBinder.BabyGroupCourseViewHolder>() {
    private var onBuyListener: OnBuyListener? = null
    override fun onBindViewHolder(holder: BabyGroupCourseViewHolder, item: BabyGroupCourseBean) {
        // Each bind passes the listener as it stands at that moment.
        holder.bind(item, holder.layoutPosition, onBuyListener)
    }
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BabyGroupCourseViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        val root = inflater.inflate(R.layout.item_baby_title_adapter, parent, false)
        return BabyGroupCourseViewHolder(root)
    }
    class BabyGroupCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view's visible state is set from this item on every bind, so a recycled holder
         * keeps nothing from the item it showed before.
         */
        fun bind(bean: BabyGroupCourseBean, position: Int, onBuyListener: OnBuyListener?) {
            itemView.itemBabyTitleBgImg.setImageUrlConrners(bean.masterImgUrl)
            itemView.itemBabyTitle.text = bean.chapterTitle
            // Progress label: learnRate 0 gives the not-started label, 100 gives the finished
            // label, and any other value shows the percentage, e.g. learnRate 35 shows 35%.
            when (bean.learnRate == 0) {
                true -> itemView.itemBabySubTitle.text = "未学习"
                false -> when (bean.learnRate) {
                    100 -> itemView.itemBabySubTitle.text = "已完成"
                    else -> itemView.itemBabySubTitle.text = "已学习 ${bean.learnRate}%"
                }
            }
            // Group ids 13 to 19 each get their own icon; any other id, e.g. 20, falls back to the
            // same icon as 14.
            when (bean.groupId) {
                13 -> itemView.itemBabyLeftImg.setImageResource(R.mipmap.icon_baby_story_island)
                14 -> itemView.itemBabyLeftImg.setImageResource(R.mipmap.icon_baby_nursery_rhymes_island)
                15 -> itemView.itemBabyLeftImg.setImageResource(R.mipmap.icon_baby_country_island)
                16 -> itemView.itemBabyLeftImg.setImageResource(R.mipmap.icon_baby_animation_island)
                17 -> itemView.itemBabyLeftImg.setImageResource(R.mipmap.icon_baby_enlightenment_island)
                18 -> itemView.itemBabyLeftImg.setImageResource(R.mipmap.icon_baby_obviren_island)
                19 -> itemView.itemBabyLeftImg.setImageResource(R.mipmap.icon_baby_home_island)
                else -> itemView.itemBabyLeftImg.setImageResource(R.mipmap.icon_baby_nursery_rhymes_island)
            }
            // An empty tagName hides the badge; "VIP" gets the brown VIP style, and every other
            // tag gets the white style, with the tag itself as the text.
            when (bean.tagName.isNotEmpty()) {
                true -> {
                    when (bean.tagName) {
                        "VIP" -> {
                            itemView.itemBabyTitleBuyRight.setTextColorRes(R.color.color_brown_76)
                            itemView.itemBabyTitleBuyRight.setBackgroundResource(R.drawable.bg_home_course_vip_biao_big)
                        }
                        else -> {
                            itemView.itemBabyTitleBuyRight.setTextColorRes(R.color.color_white)
                            itemView.itemBabyTitleBuyRight.setBackgroundResource(R.drawable.bg_home_course_biao_big)
                        }
                    }
                    itemView.itemBabyTitleBuyRight.text = bean.tagName
                    itemView.itemBabyTitleBuyRight.visibility = View.VISIBLE
                }
                else -> itemView.itemBabyTitleBuyRight.visibility = View.GONE
            }
            // Only title rows show the two side images, and only there does the right image open
            // this item's group.
            when (bean.isTitle) {
                true -> {
                    itemView.itemBabyLeftImg.visibility = View.VISIBLE
                    itemView.itemBabyRightImg.visibility = View.VISIBLE
                    itemView.itemBabyRightImg.setOnClickListener { onGroupClick(this, bean, it) }
                }
                else -> {
                    itemView.itemBabyLeftImg.visibility = View.GONE
                    itemView.itemBabyRightImg.visibility = View.GONE
                }
            }
            // Every row's cover tap goes through onCourseClick, which chooses between this
            // course's screen and the details screen.
            itemView.itemBabyTitleBgImg.setOnClickListener { onCourseClick(bean, this, it) }
        }
        /**
         * Chooses the screen by courseType: 1 opens the audio player with the chapter id under
         * key3, 2 the multimedia chapter with chapter and course ids, 3 the video chapter; any
         * other type starts nothing.
         */
        private fun jumpToCourse(bean: BabyGroupCourseBean) {
            when (bean.courseType) {
                1 -> itemView.context.startActivity<JMPlayAudioActivity>(
                    ZDActivity.key3 to bean.chapterId.toString()
                )
                2 -> itemView.context.startActivity<ChapterMultiMediaActivity>(
                    ZDActivity.key1 to bean.chapterId.toString(),
                    ZDActivity.key3 to bean.courseId.toString()
                )
                3 -> itemView.context.startActivity<VideoChapterActivity>(
                    ZDActivity.key1 to bean.chapterId,
                    ZDActivity.key3 to bean.courseId
                )
            }
        }
        companion object {
            private fun onCourseClick(bean: BabyGroupCourseBean, holder: BabyGroupCourseViewHolder, it: View) {
                // courseFlag 0 goes straight to the course; flags 1 and 2 go there when the course
                // is bought or isTry is 1, otherwise flag 2 opens details while flag 1 checks the
                // stored isVip value; any other flag does nothing.
                when (bean.courseFlag) {
                    0 -> {
                        holder.jumpToCourse(bean)
                    }
                    1 -> {
                        when (bean.isBuy || bean.isTry == 1) {
                            true -> holder.jumpToCourse(bean)
                            else -> {
                                // 未购买且不可试看时，按会员状态决定去向
                                val createDialogBuilder = createDialogBuilder(holder.itemView.context)
                                // Stored isVip 1 goes to the course; 0, 2 and -1 open the details
                                // screen with the course id; any other stored value leaves the tap
                                // without effect.
                                when (createDialogBuilder.getInt(StorageKeys.isVip)) {
                                    0, 2, -1 -> holder.itemView.context.startActivity<CourseDetailsActivity>(
                                        ZDActivity.key1 to bean.courseId
                                    )
                                    1 -> holder.jumpToCourse(bean)
                                }
                            }
                        }
                    }
                    2 -> {
                        when (bean.isBuy || bean.isTry == 1) {
                            true -> holder.jumpToCourse(bean)
                            else -> holder.itemView.context.startActivity<CourseDetailsActivity>(
                                ZDActivity.key1 to bean.courseId
                            )
                        }
                    }
                }
            }
            private fun onGroupClick(holder: BabyGroupCourseViewHolder, bean: BabyGroupCourseBean, it: View) {
                // Opens the group screen with this item's groupId under key1.
                holder.itemView.context.startActivity<BabyGroupActivity>(
                    ZDActivity.key1 to bean.groupId
                )
            }
        }
    }
    /**
     * Replaces any earlier listener; bind calls made after this pass the new one.
     */
    fun setOnBuyListener(onClickBuyInterface: OnBuyListener) {
        this.onBuyListener = onClickBuyInterface
    }
    /**
     * Callback that receives the tag name of a row.
     */
    interface OnBuyListener {
        fun onBuy(tagName: String)
    }
}
