/*
 * Renders each collected chapter as a row in a diff-based list and routes taps either to selection
 * or to a player screen. createViewHolder gives every item a CourseViewHolder, whose bind fills in
 * the text, cover and tag, then picks the click behaviour from item.isBJ. In edit state a tap
 * swaps the check icon and posts a PersonCollectByPosition event through RxUtil with the position
 * and the item's isSelect value. Outside edit state a tap opens an audio, multimedia or video
 * screen chosen by courseType. A row's tap behaviour only changes when bind runs again for it,
 * since the listener is set there.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentCourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectBean
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectByPosition
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.dip

class PersonCollectCourseAdapter(var disposables: CompositeDisposable) : DiffItemDelegate() {

    var selectMode: Boolean = false

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup?,
        item: Any
    ): DiffViewHolder<*> {
        // The item is not inspected, so every row uses the same holder and layout whatever it
        // holds.
        return CourseViewHolder(inflater, group)
    }

    /**
     * Looks up all child views once at construction, so bind only writes to them.
     */
    private inner class CourseViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<PersonCollectBean>(
        inflater, group, R.layout.item_my_collect_course_vh
    ) {
        var image = itemView.findViewById<MyImageView>(R.id.item_my_collect_course_vh_img)
        var title = itemView.findViewById<TextView>(R.id.item_my_collect_course_vh_title)
        var subtitle = itemView.findViewById<TextView>(R.id.item_my_collect_course_vh_sub)
        var leftLayout = itemView.findViewById<LinearLayout>(R.id.item_my_collect_course_layout_left)
        var selectLayout = itemView.findViewById<LinearLayout>(R.id.item_my_collect_course_select_layout)
        var selectImage = itemView.findViewById<ImageView>(R.id.item_my_collect_course_select_img)
        var tagTv = itemView.findViewById<TextView>(R.id.item_my_collect_course_vh_tag)

        /**
         * Shows the icon opposite to the current isSelect, for example isSelect false shows
         * icon_select_green. The item itself is not changed here, so the posted event carries the
         * value from before the tap.
         */
        private fun onSelectClick(
            item: PersonCollectBean,
            holder: PersonCollectCourseAdapter.CourseViewHolder,
            position: Int, view: View
        ) {
            if (item.isSelect) {
                holder.selectImage.setImageResource(R.mipmap.icon_noselect_green)
            } else {
                holder.selectImage.setImageResource(R.mipmap.icon_select_green)
            }
            RxUtil.post(PersonCollectByPosition(position, item.isSelect))
        }

        /**
         * Only courseType 1, 2 and 3 open a screen; any other value makes the tap do nothing.
         * Types 1 and 2 pass their ids through toString, while type 3 passes chapterId and
         * courseId without it.
         */
        private fun onItemClick(item: PersonCollectBean, context: Context, view: View) {
            when {
                item.courseType == 1 -> {
                    ActivityLauncher.startActivity(
                        context,
                        JMPlayAudioActivity::class.java,
                        arrayOf(ZDActivity.key3 to item.chapterId.toString())
                    )
                }
                item.courseType == 2 -> {
                    ActivityLauncher.startActivity(
                        context,
                        ChapterMultiMediaActivity::class.java,
                        arrayOf(
                            ZDActivity.key1 to item.chapterId.toString(),
                            ZDActivity.key3 to item.courseId.toString()
                        )
                    )
                }
                item.courseType == 3 -> {
                    ActivityLauncher.startActivity(
                        context,
                        VideoChapterActivity::class.java,
                        arrayOf(
                            ZDActivity.key1 to item.chapterId,
                            ZDActivity.key3 to item.courseId
                        )
                    )
                }
            }
        }

        /**
         * Rows are recycled, so each call sets every visible property. It first applies defaults
         * (select layout hidden, 16dp left padding), then the icon from isSelect, then the tag.
         * The isBJ branch then overrides the layout, padding and click listener. Edit state comes
         * from item.isBJ, not from the selectMode argument.
         */
        override fun bind(item: PersonCollectBean, selectMode: Boolean, context: Context, payload: Any?, position: Int) {
            //章节名称(一级title)
            title.text = item.chapterTitle
            subtitle.text = item.courseTitle
            //选中布局初始化
            selectLayout.visibility = View.GONE
            // dip converts 16dp into pixels for the display density, leaving a left margin when no
            // check box is shown.
            leftLayout.setPadding(context.dip(16), 0, 0, 0)
            image.setImageURLRoundConrners13(item.coverUrl)
            //选择图标
            if (item.isSelect) {
                selectImage.setImageResource(R.mipmap.icon_select_green)
            } else {
                selectImage.setImageResource(R.mipmap.icon_noselect_green)
            }

            when {
                // An empty tagName hides the tag. "VIP" gets brown text on the VIP background, and
                // any other non-empty name gets white text on the regular background.
                item.tagName.isNotEmpty() -> {
                    if (item.tagName == "VIP") {
                        with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_brown_76) }
                        tagTv.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                    } else {
                        with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_white) }
                        tagTv.setBackgroundResource(R.drawable.bg_home_course_biao)
                    }
                    tagTv.text = item.tagName
                    tagTv.visibility = View.VISIBLE
                }
                else -> {
                    tagTv.visibility = View.GONE
                }
            }
            // The listener is replaced on every bind, so a recycled row never keeps the previous
            // item's action or position.
            if (item.isBJ) {
                LogUtil.logChunked("小周课程收藏：VH测试编辑")
                selectLayout.visibility = View.VISIBLE
                leftLayout.setPadding(0, 0, 0, 0)
                itemView.setOnClickListener {
                    onSelectClick(item, this, position, it)
                }
            } else {
                LogUtil.logChunked("小周课程收藏：VH测试未在编辑")
                selectLayout.visibility = View.GONE
                leftLayout.setPadding(context.dip(16), 0, 0, 0)
                itemView.setOnClickListener {
                    onItemClick(item, context, it)
                }
            }
        }

    }
}
