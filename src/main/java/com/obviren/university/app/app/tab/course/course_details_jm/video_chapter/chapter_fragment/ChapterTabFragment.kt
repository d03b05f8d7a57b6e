/*
 * Shows a horizontal list of a chapter's play entries, keeps the entry flagged isPlay in view, and
 * lets taps switch which one is flagged. The first list comes from updateArguments, which must be
 * called before onActivityCreated reads videoChapterData. Later lists arrive as VideoChapterData
 * events on RxUtil; each one replaces playList and is followed by a STARTVIDEO post. A tap always
 * posts a VideoChapterId, but the isPlay flag moves only when the user is VIP or the entry is free
 * or a trial.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.chapter_fragment

import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.app.jm_base.BaseJMFragment
import com.obviren.university.app.app.tab.chapter_multimedia.bean.PlayEnum
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterData
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterId
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterPlay
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterResult
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.chapter_fragment.item.ChapterTabItemUi
import com.obviren.university.app.util.adapter.DiffAdapter
import com.obviren.university.app.util.adapter.DiffCallback
import org.jetbrains.anko.AnkoContext

class ChapterTabFragment : BaseJMFragment<ChapterTabContract.View, ChapterTabContract.Presenter>(), ChapterTabContract.View {
    override fun onResponseVideoChapter(result: VideoChapterResult) {
    }
    var adapter: DiffAdapter<VideoChapterPlay>? = null
    lateinit var ui: IntroPresenterImpl<ChapterTabFragment>
    lateinit var centerLayoutManager: CenterLayoutManager
    /**
     * Read only once, in onActivityCreated; a later updateArguments call does not rebuild the
     * list.
     */
    var videoChapterData: VideoChapterData? = null
    // 用于标识当前播放的示例
    var currentPlaySort = 0
    var playList = mutableListOf<VideoChapterPlay>()

    fun updateArguments(data: VideoChapterData) {
        videoChapterData = data
        AppLogger.d("星禾：>>>>>>:updateArguments")
    }

    /**
     * Chooses between a jump and an offset by comparing n with the visible range. For example,
     * with items 2 to 6 visible and n = 4, it measures child index 2.
     */
    private fun scrollTo(n: Int) {
        val firstItem = centerLayoutManager.findFirstVisibleItemPosition()
        val lastItem = centerLayoutManager.findLastVisibleItemPosition()
        when {
            n <= firstItem -> ui.recyclerView.scrollToPosition(n)
            n <= lastItem -> {
                // getChildAt counts only attached views, so n is made relative to the first
                // visible position.
                var top = ui.recyclerView.getChildAt(n - firstItem).top
                ui.recyclerView.scrollBy(0, top)
            }
            else -> ui.recyclerView.scrollToPosition(n - 1)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        AppLogger.d("星禾：>>>>>>:onActivityCreated")
        videoChapterData?.video?.playList?.let {
            playList = it
            // There is no break, so if several entries are flagged, the last one wins.
            for (play in videoChapterData?.video!!.playList) {
                if (play.isPlay) {
                    currentPlaySort = play.sort
                }
            }
        }

        centerLayoutManager = CenterLayoutManager(context, OrientationHelper.HORIZONTAL, false)
        ui.recyclerView.layoutManager = centerLayoutManager
        adapter = DiffAdapter(context, ChapterTabItemUi()).attachTo(ui.recyclerView).setItems(playList)
                .setDiffCallback(PlayDiffCallback())
        // sort is used as a 1-based position. For example, sort 3 scrolls toward adapter position
        // 2.
        scrollTo(currentPlaySort - 1)

        adapter!!.setOnItemClickListener { _, item, it ->
            RxUtil.post(VideoChapterId(item.chapterId, true, item))
            // A VIP value of 1 lets any entry take the isPlay flag. Otherwise only free or trial
            // entries can, and for other entries every flag is left unchanged.
            if (HttpClient.get(this).getInt(AppConfig.UserPrefs.vipKey())==1){
                for ((i,x) in playList.withIndex()){
                    x.isPlay = it == i
                }
            }else if (item.isFree==1){
                for ((i,x) in playList.withIndex()){
                    x.isPlay = it == i
                }}else if (item.isTry==1){
                for ((i,x) in playList.withIndex()){
                    x.isPlay = it == i
                }
            }
            // Sets the same list again and then does a full refresh, so the moved isPlay flags are
            // redrawn.
            adapter!!.setItems(playList)
            adapter!!.notifyDataSetChanged()
        }

        // The subscription is registered with disposables(), and every broadcast replaces both
        // playList and the adapter contents.
        RxUtil.subscribe<VideoChapterData>(VideoChapterData::class.java, disposables()) {
            AppLogger.d("星禾：视频列表刷新")
            it.video?.playList?.let {
                playList = it
                adapter!!.updateItems(it)


            }
            // This is posted even when the event carries no play list.
            RxUtil.post(PlayEnum.STARTVIDEO)
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ui must be assigned here, because onActivityCreated uses it as a lateinit.
        ui = IntroPresenterImpl()
        return ui.createView(AnkoContext.create(context, this))
    }


    override fun onStart() {
        super.onStart()
        setPageName("ChapterTabFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }



    /**
     * Built when the fragment is constructed, and replaced by setPresenter.
     */
    private var presenter: ChapterTabContract.Presenter = ChapterTabPresenter(this@ChapterTabFragment.lifecycleProvider())

    override fun setPresenter(_presenter: ChapterTabContract.Presenter) {
        presenter = _presenter
    }

    override fun getPresenter(): ChapterTabContract.Presenter = presenter

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Two entries count as the same item when their chapterId values are equal.
     */
    class PlayDiffCallback : DiffCallback<VideoChapterPlay> {
        override fun areItemsTheSame(s: VideoChapterPlay, t: VideoChapterPlay): Boolean {
            return s.chapterId == t.chapterId
        }

        /**
         * Any pair returns the constant payload 1.
         */
        override fun getChangePayload(s: VideoChapterPlay, t: VideoChapterPlay): Any? = 1
    }

}
