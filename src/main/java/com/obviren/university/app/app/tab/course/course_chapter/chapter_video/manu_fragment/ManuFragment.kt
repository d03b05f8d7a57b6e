/*
 * Shows a chapter's content as a vertical list of image rows and text rows, or a placeholder image
 * when there is none. onCreateView builds the views through ManuFragmentUi. onActivityCreated then
 * creates a MultiTypeAdapter over the shared contents list and renders any chapterData stored
 * earlier through updateChapterData. It also subscribes to VideoChapterRxContent events, each of
 * which rebuilds the same list. Both paths turn content type 3 into a MaunPICBean and type 5 into
 * a MaunContentBean, and they drop every other type.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaContent
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.MaunContentBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.MaunPICBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterData
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterRxContent
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment.adapter.ManuContentAdapter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment.adapter.ManuPicAdapter

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.AnkoContext

class ManuFragment:BaseMvpFragment<ManuContract.ManuView, ManuContract.ManuPresenter>(),ManuContract.ManuView{
    override var mPresenter: ManuContract.ManuPresenter = ManuPresenterImpl()

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ui: ManuFragmentUi<ManuFragment>

    // 数据源
    var chapterData: VideoChapterData? = null

    /**
     * Null until onActivityCreated; the event callback skips its work while it is null.
     */
    var adapter: MultiTypeAdapter? = null

    /**
     * A single backing list that both the first render and every event clear and refill in place,
     * so the adapter always sees the same list object.
     */
    var contents: MutableList<Any> = mutableListOf<Any>()


    /**
     * Must run before onActivityCreated for the first render. Later calls only store the data and
     * do not redraw.
     */
    fun updateChapterData(result: VideoChapterData) {
        this.chapterData = result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = MultiTypeAdapter(contents)
        adapter?.apply {
            // Each class that is added to contents needs a registration with the adapter.
            register(MaunContentBean::class.java, ManuContentAdapter())
        }
        adapter?.register(MaunPICBean::class.java, ManuPicAdapter())

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        ui.manuRecyclerview.layoutManager = layoutManager
        ui.manuRecyclerview.adapter = adapter

        var manuPICBean = MaunPICBean()
        var manuContentBean = MaunContentBean()
        // 初次进入，刷新数据
        if(chapterData?.video!=null){
            var items = chapterData!!.video
            // The !! on contents means a video with a null contents list throws here.
            if (items!!.contents!!.isNotEmpty()) {
                ui.manuRecyclerview.visibility = View.VISIBLE
                ui.defaultImg.visibility = View.GONE
                // Clearing first keeps a second pass from duplicating the rows.
                contents.clear()
                for (item:ChapterMultiMediaContent in items!!.contents) {  // 内容渲染
                    var  content = MaunContentBean()
                    var pic = MaunPICBean()
                    // For example, contents typed [3, 5, 4] yield [MaunPICBean, MaunContentBean];
                    // the type 4 item adds no row.
                    if(item.type==3){   // 图文
                        pic.height = item.height
                        pic.width = item.width
                        pic.imgUrl = item.imgUrl
                        contents.add(pic)
                    }else if(item.type==5){
                        content.content = item.content
                        contents.add(content)
                    }

                }
                // The same list is set again, then notifyDataSetChanged redraws every row.
                adapter?.setItems(contents)
                adapter?.notifyDataSetChanged()
            }else{      // 没有数据时显示默认图
                ui.manuRecyclerview.visibility = View.GONE
                ui.defaultImg.visibility = View.VISIBLE
                ui.defaultImg.setImageResource(R.mipmap.icon_default_null_place)
            }
        }


        LogUtil.logChunked("阿明成长：recyclerview:" + ui.manuRecyclerview.height)

        // The subscription is added to disposables, so it stays active until that collection is
        // cleared.
        RxUtil.subscribe(VideoChapterRxContent::class.java, disposables, { data ->

            if (adapter != null) {
                LogUtil.logChunked("阿明课程：内容刷新")
                // The list is cleared before the event's contents are checked for emptiness.
                contents.clear()  // 声明两个临时数据源
                manuPICBean = MaunPICBean()
                manuContentBean = MaunContentBean()
                // 加载正常的数据
                if(data.videoChapterVideo.contents.isNotEmpty()){
                    ui.manuRecyclerview.visibility = View.VISIBLE
                    ui.defaultImg.visibility = View.GONE

                    // Whether to show the list and the rows both come from the event's own contents.
                    var structure = data.videoChapterVideo.contents
                    // Same type mapping as the first render: 3 becomes an image row, 5 becomes a
                    // text row, and all other types are skipped.
                    for (item:ChapterMultiMediaContent in structure) {   // 内容渲染
                        var  content = MaunContentBean()
                        var pic = MaunPICBean()
                        if(item.type==3){   // 图文
                            pic.height = item.height
                            pic.width = item.width
                            pic.imgUrl = item.imgUrl
                            contents.add(pic)
                        }else if(item.type==5){
                            content.content = item.content
                            contents.add(content)
                        }
                    }
                    adapter?.setItems(contents)
                    adapter?.notifyDataSetChanged()
                    // Scrolls back to the top so that new content starts at its first row.
                    ui.manuRecyclerview.scrollToPosition(0)
                }else{
                    // 没有数据时显示默认图
                    ui.manuRecyclerview.visibility = View.GONE
                    ui.defaultImg.visibility = View.VISIBLE
                    ui.defaultImg.setImageResource(R.mipmap.icon_default_null_place)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = ManuFragmentUi<ManuFragment>()
        // context!! throws if the fragment is not attached when its view is created.
        return ui.createView(AnkoContext.create(context!!, this))
    }

    override fun onStart() {
        super.onStart()
        setPageName("ManuFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
