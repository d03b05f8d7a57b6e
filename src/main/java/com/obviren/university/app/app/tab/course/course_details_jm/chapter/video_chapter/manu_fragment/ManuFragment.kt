/*
 * Shows a chapter's video content as a vertical list of image rows and text rows, or a placeholder
 * image when the content list is empty. onCreateView builds the Anko UI first. onActivityCreated
 * then wires a MultiTypeAdapter over the shared items list and fills it once from chapterData.
 * Entries of type 3 become MaunPICBean rows and type 5 become MaunContentBean rows; other types
 * are skipped. Each later VideoChapterRxContent event, received while the lifecycle allows, clears
 * and refills the same list and scrolls back to the top.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.manu_fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMFragment
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.MaunContentBean
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.MaunPICBean
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.VideoChapterData
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.VideoChapterRxContent
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.manu_fragment.binder.ManuContentBinder
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter.manu_fragment.binder.ManuPicBinder
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.AnkoContext

class ManuFragment: BaseJMFragment<ManuContract.View, ManuContract.Presenter>(),
        ManuContract.View {
    /**
     * Only stores the data. It is read once, in onActivityCreated, so data passed after that point
     * changes nothing on screen until an event arrives.
     */
    fun updateChapterData(data: VideoChapterData) {
        chapterData = data
    }

    var adapter: MultiTypeAdapter? = null
    var chapterData: VideoChapterData? = null
    /**
     * Backing list handed to the adapter; both build paths clear and refill this same instance
     * rather than replacing it.
     */
    var items= mutableListOf<Any>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Drops rows left from an earlier view, so a recreated view does not show them twice.
        items.clear()
        adapter=MultiTypeAdapter(items)
        adapter?.register(MaunContentBean::class.java,ManuContentBinder())
        adapter?.register(MaunPICBean::class.java, ManuPicBinder())
        val layoutManager = android.support.v7.widget.LinearLayoutManager(context)
        layoutManager.orientation = android.support.v7.widget.LinearLayoutManager.VERTICAL
        ui.recyclerView().layoutManager = layoutManager
        ui.recyclerView().adapter=adapter
       var bean =MaunPICBean()
        var bean1=MaunContentBean()
        // When chapterData or its video is null, no rows are added and neither view's visibility
        // is changed.
        chapterData?.let {
            if(it.video!=null){
                if(it.video!!.contents.isNotEmpty()){
                    ui.recyclerView().visibility = View.VISIBLE
                    ui.emptyView().visibility = View.GONE
                    for (i in it.video!!.contents) {
                        // New beans for each entry keep rows from sharing one object, which would
                        // make every row show the last entry's values.
                        bean =MaunPICBean()
                        bean1=MaunContentBean()
                        // Example: contents with types 3, 5 and 4 give an image row and then a
                        // text row, while the type 4 entry adds nothing; if no entry is type 3 or
                        // 5, the list stays visible but empty.
                        if(i.type==3){
                            bean.height=i.height
                            bean.width=i.width
                            bean.imgUrl=i.imgUrl
                            items.add(bean)
                        }else if(i.type==5){
                            bean1.content=i.content
                            items.add(bean1)
                        }

                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                }else{
                    ui.recyclerView().visibility = View.GONE
                    ui.emptyView().visibility = View.VISIBLE
                    ui.emptyView().setImageResource(R.mipmap.icon_default_null_place)
                }

            }
        }
        LogUtil.log(   "阿木成长：recyclerview:"+ui.recyclerView().height)
        // Rebuild the list whenever a new chapter content event arrives
        RxUtil.withEventClass(VideoChapterRxContent::class.java, rxLifecycle()) {
            // Events that arrive before the adapter exists are ignored.
            if (adapter != null) {
                LogUtil.log(   "阿木课程：内容刷新")
                // Old rows go first, so the list holds only the event's content.
                items.clear()
                var bean =MaunPICBean()
                var bean1=MaunContentBean()
                // The empty check and the rows both come from the event.
                if(it.videoChapterVideo.contents.isNotEmpty()){
                    ui.recyclerView().visibility = View.VISIBLE
                    ui.emptyView().visibility = View.GONE
                    for (i in it.videoChapterVideo.contents) {
                         bean =MaunPICBean()
                        bean1=MaunContentBean()
                        if(i.type==3){
                            bean.height=i.height
                            bean.width=i.width
                            bean.imgUrl=i.imgUrl
                            items.add(bean)
                        }else if(i.type==5){
                            bean1.content=i.content
                            items.add(bean1)
                        }

                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    // Returns to the first row so new content is not shown from the old scroll
                    // offset.
                    ui.recyclerView().scrollToPosition(0)
                }else{
                    ui.recyclerView().visibility = View.GONE
                    ui.emptyView().visibility = View.VISIBLE
                    ui.emptyView().setImageResource(R.mipmap.icon_default_null_place)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ui is lateinit and is set only here, so the code in onActivityCreated and the event
        // handler relies on onCreateView having run first.
        ui = ManuUi()
        return ui.createView(
            AnkoContext.Companion.create(
                context,
                this, false
            )
        )
    }
    override fun onStart() {
        super.onStart()
       pageName="ManuFragment"
    }
    lateinit var ui: ManuUi<ManuFragment>
    /**
     * Starts with a ManuPresenter; setPresenter can replace it later.
     */
    private var presenter: ManuContract.Presenter = ManuPresenter()
    override fun setPresenter(presenter: ManuContract.Presenter) {
        this.presenter=presenter
    }

    override fun getPresenter(): ManuContract.Presenter {
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
