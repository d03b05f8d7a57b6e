package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.manu_fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zd.university.library.AppLogger
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMFragment
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.MaunContentBean
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.MaunPICBean
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterData
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterRxContent
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.manu_fragment.binder.ContentViewBinder
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.manu_fragment.binder.PicViewBinder

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.AnkoContext

class ManuFragment() : BaseJMFragment<ManuContract.ManuView, ManuContract.ManuPresenter>(), ManuContract.ManuView {

    /**
     * Must be called before onActivityCreated for the first fill; later updates arrive through the
     * posted content.
     */
    fun bindChapterData(mChapterData: VideoChapterData) {
        chapterData = mChapterData
    }

    var chapterData: VideoChapterData? = null
    var adapter: MultiTypeAdapter? = null
    override var presenter: ManuContract.ManuPresenter = ManuPresenterImpl()
    var items = mutableListOf<Any>()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter wraps items itself, so later changes to items show up after a notify.
        adapter = MultiTypeAdapter(items)
        adapter?.register(MaunContentBean::class.java, ContentViewBinder())
        adapter?.register(MaunPICBean::class.java, PicViewBinder())
        val manager = LinearLayoutManager(context)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        ui.recyclerView.layoutManager = manager
        ui.recyclerView.adapter = adapter
        val data = MaunPICBean()
        val content = MaunContentBean()
        val video = chapterData?.video
        // With no chapter or no video bound, neither the list nor the placeholder visibility is
        // changed.
        video?.let {
            if (it.contents.isNotEmpty()) {
                ui.recyclerView.visibility = View.VISIBLE
                ui.placeholder.visibility = View.GONE
                items.clear()
                for (item in it.contents) {
                    var conten = MaunContentBean()
                    var pic = MaunPICBean()
                    // Only type 3 (picture rows with size and URL) and type 5 (text rows) are
                    // shown; any other type is skipped.
                    if (item.type == 3) {
                        pic.height = item.height
                        pic.width = item.width
                        pic.imgUrl = item.imgUrl
                        items.add(pic)
                    } else if (item.type == 5) {
                        conten.content = item.content
                        items.add(conten)
                    }
                }
                adapter?.let { iit ->
                    iit.setItems(items)
                    iit.notifyDataSetChanged()
                }
            } else {
                ui.recyclerView.visibility = View.GONE
                ui.placeholder.visibility = View.VISIBLE
                ui.placeholder.setImageResource(R.mipmap.icon_default_null_place)
            }
        }
        AppLogger.log("小林成长：recyclerview:${ui.recyclerView.height}")
        // Rebuild the list whenever new chapter content is posted
        RxUtil.onNext(VideoChapterRxContent::class.java, disposables()) { rxContent ->
            adapter?.let {
                AppLogger.log("小林课程：内容刷新")
                // The adapter holds this same list, so clearing it here drops the previous
                // chapter's rows before the rebuild.
                items.clear()
                val data = MaunPICBean()
                val content = MaunContentBean()
                // The list-or-placeholder choice and the rows both come from the posted content.
                if (rxContent.videoChapterVideo.contents.isNotEmpty()) {
                    ui.recyclerView.visibility = View.VISIBLE
                    ui.placeholder.visibility = View.GONE

                    rxContent.videoChapterVideo.contents.forEach {
                        var conten = MaunContentBean()
                        var pic = MaunPICBean()
                        if (it.type == 3) {
                            pic.height = it.height
                            pic.width = it.width
                            pic.imgUrl = it.imgUrl
                            items.add(pic)
                        } else if (it.type == 5) {
                            conten.content = it.content
                            items.add(conten)
                        }
                    }

                    it.setItems(items)
                    it.notifyDataSetChanged()
                    // Jumps back to the first row, so new content does not open at the old scroll
                    // offset.
                    ui.recyclerView.scrollToPosition(0)
                } else {
                    ui.recyclerView.visibility = View.GONE
                    ui.placeholder.visibility = View.VISIBLE
                    ui.placeholder.setImageResource(R.mipmap.icon_default_null_place)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        onEvent("ManuFragment")

    }

    /**
     * Set in onCreateView, which runs before onActivityCreated reads it.
     */
    lateinit var ui: ManuLayout<ManuFragment>
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ui = ManuLayout()
        return ui.createView(AnkoContext.create(context, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
