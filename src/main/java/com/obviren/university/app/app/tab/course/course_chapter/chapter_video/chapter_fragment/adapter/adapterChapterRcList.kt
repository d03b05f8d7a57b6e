/*
 * Binds one recommended-course row in a multitype list: a course card with cover, title, teacher
 * and learner count, plus a horizontal strip of that course's videos. adapterChapterRcList only
 * inflates the row layout and hands each VideoChapterData to ViewHolder.bind, which does the rest.
 * bind works out each video's tag from purchase state, courseFlag and the stored isVip value. It
 * then builds a DiffRecyclerAdapter for the strip, or feeds new data to the existing one, and
 * scrolls to the playing video. Tapping a video either posts a VideoChapterId event through RxUtil
 * and marks it playing, or shows a buy dialog whose confirm button opens CashRigisterActivity when
 * a token is stored.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterData
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterId
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.CenterLayoutManager
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.view.MyImageView
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.startActivity

class adapterChapterRcList : ItemViewBinder<VideoChapterData, adapterChapterRcList.ViewHolder>() {


    /**
     * 绑定数据
     */
    override fun onBindViewHolder(holder: ViewHolder, item: VideoChapterData) {
        holder.bind(item, holder.layoutPosition)
    }

    /**
     * 创建VH
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view to its parent itself.
        val view = inflater.inflate(R.layout.item_video_chapter_recomd_rc_adapter, parent, false)
        return ViewHolder(
            view
        )
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A new instance is assigned on every bind, and scrollToItem reads it, so scrollToItem
         * must not run before the first bind.
         */
        lateinit var centerLayoutManager: CenterLayoutManager


        var recyclerView: RecyclerView
        /**
         * Null until the first bind creates it; later binds on a recycled holder reuse the same
         * adapter and only swap its data.
         */
        var adapter: DiffRecyclerAdapter<VideoChapterPlay>? = null

        //根布局
        var courseClayout: ConstraintLayout

        //课程封面
        var coursePic: MyImageView

        //课程名称
        var courseTitle: TextView

        //老师名称
        var teacherName: TextView

        //老师状态标签
        var teacherRoundLayout: ConstraintLayout

        //老师职业
        var teacherSub: TextView

        //学习人数
        var courseTotal: TextView

        //推荐标题
        var adapterTitleAg: TextView

        /**
         * Holds the last non-null video play list; the click handlers mark its items as playing
         * and hand it back to the adapter.
         */
        var playList: List<VideoChapterPlay> = arrayListOf()

        /**
         * Sort value of the item flagged isPlay, treated as one-based: bind scrolls to
         * currentPosition - 1, so sort 3 scrolls to index 2. If no item is flagged, it keeps its
         * previous value, which is 1 at first and gives index 0.
         */
        var currentPosition = 1

        //目标在可见范围之后时记下的滚动位置
        var pendingScrollPosition: Int = 0
        var context: Context

        /**
         * Every child view is looked up once per holder, so bind only sets values.
         */
        init {
            recyclerView =
                itemView.findViewById(R.id.item_video_chapter_recomd_rc_adapter_recyclerview)
            courseClayout = itemView.findViewById(R.id.item_video_chapter_recomd_course_clayout)

            coursePic = itemView.findViewById(R.id.item_video_chapter_recomd_course_pic)
            courseTitle = itemView.findViewById(R.id.item_video_chapter_recomd_course_title)
            teacherName = itemView.findViewById(R.id.item_video_chapter_recomd_course_t_tname)
            teacherRoundLayout =
                itemView.findViewById(R.id.item_video_chapter_recomd_course_t_tround_layout)
            teacherSub = itemView.findViewById(R.id.item_video_chapter_recomd_course_t_tsub)
            courseTotal = itemView.findViewById(R.id.item_video_chapter_recomd_course_total)
            adapterTitleAg = itemView.findViewById(R.id.item_video_chapter_recomd_rc_adapter_title_ag)
            context = itemView.context

        }

        /**
         * Brings position into view based on the visible range. A target at or before the first
         * visible item uses a plain scrollToPosition. A target inside the range scrolls by that
         * child's top, with the child found by offsetting from the first visible index: with items
         * 3..7 visible and target 5, it uses child 2. A target past the last visible item scrolls
         * to the item before it and records the target in pendingScrollPosition.
         */
        private fun scrollToItem(position: Int) {
            val firstVisibleItemPosition = this.centerLayoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = this.centerLayoutManager.findLastVisibleItemPosition()
            if (position <= firstVisibleItemPosition) {
                this.recyclerView.scrollToPosition(position)
                return
            }
            if (position <= lastVisibleItemPosition) {
                this.recyclerView.scrollBy(
                    0,
                    this.recyclerView.getChildAt(position - firstVisibleItemPosition).top
                )
                return
            }
            this.recyclerView.scrollToPosition(position - 1)
            pendingScrollPosition = position
        }

        /**
         * 绑定UI
         */
        fun bind(result: VideoChapterData, position: Int) {


            // The stored personaliseRecommend flag picks which section title is shown above the
            // card.
            if (this.context.createDialogBuilder().getBoolean(StorageKeys.personaliseRecommend)) {
                adapterTitleAg.text = "学了又学"
            } else {
                adapterTitleAg.text = "热门课程"
            }
            coursePic.setImageConrnersZDY(
                result.courseCover,
                R.mipmap.icon_default_big_place,
                4
            )
            courseTitle.text = result.courseTitle
            // When courseTeacherInfo is null the teacher views are cleared and the tag is hidden.
            result.courseTeacherInfo?.let {
                teacherName.text = it.name

                // The teacher tag shows only when title has text; an empty title hides it.
                if (it.title.isNotEmpty()) {
                    this.teacherRoundLayout.visibility = View.VISIBLE
                } else {
                    this.teacherRoundLayout.visibility = View.GONE
                }
                teacherSub.text = it.title
            } ?: run {
                teacherName.text = ""
                this.teacherRoundLayout.visibility = View.GONE
                teacherSub.text = ""
            }
            // Example: a courseStudyTotal of 120 gives "120人加入学习".
            this.courseTotal.text = "${result.courseStudyTotal}人加入学习"

            // A new horizontal CenterLayoutManager is created and set on each bind, replacing the
            // one from any earlier bind.
            centerLayoutManager = CenterLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            this.recyclerView.layoutManager = this.centerLayoutManager
            val video = result.video


            LogUtil.logChunked("小明成长视频：vh是否刷新")
            video?.let {
                // Each item's tagName is rewritten in place on the data objects, so the list later
                // given to the adapter carries the computed tag.
                it.playList.forEach { playItems->
                    if (playItems.isPlay){
                        currentPosition = playItems.sort
                    }
                    // Bought courses use the course tagName for every item. Otherwise courseFlag
                    // decides, and a courseFlag outside 0..2 leaves tagName as it was.
                    if (result.isBuy == 1) {
                        playItems.tagName = result.tagName
                    } else {

                        when (result.courseFlag) {
                            0 -> {
                                playItems.tagName = result.tagName
                            }
                            1 -> {
                                // A stored isVip of 1 gets the course tag. Values -1, 0 and 2 mark
                                // trial items (isTry 1) with "试学", and any other value leaves the
                                // tag unchanged.
                                when (this.context.createDialogBuilder()
                                    .getInt(StorageKeys.isVip)
                                ) {
                                    -1, 0, 2 -> {
                                        if (playItems.isTry == 1) {
                                            playItems.tagName = "试学"
                                        } else {
                                            playItems.tagName = result.tagName
                                        }
                                    }
                                    1 -> {
                                        playItems.tagName = result.tagName
                                    }
                                }

                            }
                            // Flag 2 marks trial items with "试学" whatever the isVip value.
                            2 -> {
                                if (playItems.isTry == 1) {
                                    playItems.tagName = "试学"
                                } else {
                                    playItems.tagName = result.tagName
                                }
                            }
                        }
                    }

                }
                playList = it.playList
            }
            // The first bind builds the adapter. Later binds reuse it and push the new list, which
            // is empty when result.video is null.
            adapter?.let {
                it.updateData(result.video?.playList ?: arrayListOf())
                // Smooth-scrolls the strip to index currentPosition - 1, the playing item found in
                // the loop above.
                this.centerLayoutManager.smoothScrollToPosition(recyclerView, RecyclerView.State(), currentPosition -1)
            } ?: run {
                // The strip starts from playList as filled above, and the result of the builder
                // chain is what is stored in adapter.
                adapter =
                    DiffRecyclerAdapter<VideoChapterPlay>(this.context, ChapterManuItemBinder())
                        .setRecyclerView(recyclerView)
                        .setData(playList)
                        .setDiffCallback(VideoPlayDiffCallback())
                this.centerLayoutManager.smoothScrollToPosition(recyclerView, RecyclerView.State(), currentPosition -1)
            }
            // The listener is set again on every bind so that it captures the current result.
            // Playing an item means scrolling to it, posting a VideoChapterId that carries its
            // chapterId, the item and its position, flagging only that index as isPlay, then
            // pushing the list back and refreshing the whole strip.
            this.adapter!!.setOnItemClickListener { _, item, position ->
                when (result.courseFlag) {
                    // Flag 0 always plays the tapped item.
                    0 -> {
                        this.centerLayoutManager.smoothScrollToPosition(
                            this.recyclerView,
                            RecyclerView.State(),
                            position
                        )
                        RxUtil.post(VideoChapterId(item.chapterId, true, item, position))
                        this.playList.forEachIndexed { index, videoPlayItemList ->
                            videoPlayItemList.isPlay = position == index
                        }
                        adapter!!.setData(this.playList)
                        adapter!!.notifyDataSetChanged()
                    }
                    1 -> {
                        // An item is open if it is bought or a trial and then plays. Otherwise a
                        // stored isVip of 1 still plays it, while -1, 0 or 2 show the buy dialog
                        // for the course, and any other value does nothing.
                        if (item.isBuy != 1&&item.isTry != 1) {
                            when (this.context.createDialogBuilder()
                                .getInt(StorageKeys.isVip)
                            ) {
                                -1, 0, 2 -> {
                                    showBuyDialog(result.courseId.toString())
                                }
                                1 -> {
                                    this.centerLayoutManager.smoothScrollToPosition(
                                        this.recyclerView,
                                        RecyclerView.State(),
                                        position
                                    )
                                    RxUtil.post(
                                        VideoChapterId(
                                            item.chapterId,
                                            true,
                                            item,
                                            position
                                        )
                                    )
                                    this.playList.forEachIndexed { index, videoPlayItemList ->
                                        videoPlayItemList.isPlay = position == index
                                    }
                                    adapter!!.setData(this.playList)
                                    adapter!!.notifyDataSetChanged()
                                }
                            }
                        } else {
                            this.centerLayoutManager.smoothScrollToPosition(
                                this.recyclerView,
                                RecyclerView.State(),
                                position
                            )
                            RxUtil.post(VideoChapterId(item.chapterId, true, item, position))
                            this.playList.forEachIndexed { index, videoPlayItemList ->
                                videoPlayItemList.isPlay = position == index
                            }
                            adapter!!.setData(this.playList)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                    2 -> {
                        // Flag 2 has no VIP route: an item that is neither bought nor a trial
                        // always opens the buy dialog.
                        if (item.isBuy != 1&&item.isTry != 1) {
                            showBuyDialog(result.courseId.toString())
                        } else {
                            this.centerLayoutManager.smoothScrollToPosition(
                                this.recyclerView,
                                RecyclerView.State(),
                                position
                            )
                            RxUtil.post(VideoChapterId(item.chapterId, true, item, position))
                            this.playList.forEachIndexed { index, videoPlayItemList ->
                                videoPlayItemList.isPlay = position == index
                            }
                            adapter!!.setData(this.playList)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }

            }

            recyclerView.addOnScrollListener(PlayScrollListener())

            // Tapping the card opens CourseDetailsActivity with courseId passed under
            // ZDActivity.key1.
            this.courseClayout.setOnClickListener {
                this.context.startActivity<CourseDetailsActivity>(
                    ZDActivity.key1 to result.courseId
                )
            }
        }


        class PlayScrollListener: RecyclerView.OnScrollListener(){

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        }


        /**
         * 绑定DiffCallback
         */
        class VideoPlayDiffCallback : DiffCallback<VideoChapterPlay> {
            /**
             * Items match only when == holds, so matching depends on how VideoChapterPlay defines
             * equals.
             */
            override fun areItemsTheSame(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Boolean {
                return oldItem == newItem
            }

            /**
             * Returns the constant payload 1 for every pair.
             */
            override fun getChangePayload(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Any? {
                return 1
            }

        }

        /**
         * Shows a fixed not-purchased dialog for the given course id. The callback is attached
         * after show and is used only when the user closes or confirms.
         */
        private fun showBuyDialog(couserId: String) {
            var dialog =  TopUpSuccessDialog(
                context, R.mipmap.icon_course_no_buy
                ,"未购买该课程"
                ,"购买后学习全部内容","立即购买"
            )
            dialog.show()

            dialog.callback = object : TopUpSuccessCallback{
                override fun onClose() {
                    dialog.dismiss()
                }

                override fun onConfirm() {
                    dialog.dismiss()
                    // Only a non-empty stored token leads to CashRigisterActivity with the course
                    // id. Each branch posts its own fixed string event through RxUtil.
                    if (context.createDialogBuilder().getString(StorageKeys.token).isNotEmpty()) {
                        RxUtil.post("2131362611")
                        context.startActivity<CashRigisterActivity>(ZDActivity.key1 to couserId)
                    } else {
                        RxUtil.post("2131362392")
                    }
                }

            }
        }


    }

}
