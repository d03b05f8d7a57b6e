/*
 * Turns one chapter's data into a list of typed rows for a multimedia chapter screen, and builds a
 * list of playable audio entries for the audio-play row. bindData does this work: it stores the
 * course details, builds catalogList from the audio data, flattens either the media content or the
 * audio intro into ItemBean rows, and then refreshes the list. createViewHolder picks a row UI by
 * view type. onBindViewHolder hands each row its data and copies the video row's player,
 * controller and play state back into adapter fields.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.adapter

import android.app.Activity
import android.content.Context

import com.pili.pldroid.player.widget.PLVideoTextureView
import com.zd.university.library.util.LogUtil
import com.zd.university.library.view.BaseAnkoAdapter
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBeanGeneral
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiAudioBean
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiAudioPlayList
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiMediaContent
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiMediaData
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MyMediaController

import io.reactivex.disposables.a_2
import org.jetbrains.anko.AnkoComponent

/**
 * disposables is passed only to the video and play row UIs, while context and activity go into the
 * rows' setData and setVideo calls.
 */
class ChapterMultiMediaAdapter(val context: Context,val activity: Activity,var disposables: a_2) : BaseAnkoAdapter<ChapterMultiMediaAdapter.ItemBean>(context) {
    /**
     * Set from the most recently bound video row and null until a video row is bound.
     */
    var videoView: PLVideoTextureView? = null
    var mediaController: MyMediaController? = null
    /**
     * Copied from the video row before setVideo runs, so these hold that row's state from before
     * it gets new data.
     */
    var isVideoPlaying: Boolean = false
    var isVideoPaused: Boolean = false
    var sectionId: String = ""
    var courseId: String = ""
    var courseCover: String = ""
    var platform: String = ""
    /**
     * 1 when rows come from media content and 0 when they come from the audio intro. It keeps its
     * prior value when media exists but its content is empty.
     */
    var layoutMode = 0
    var courseTitle: String =""
    /**
     * Built in bindData from the audio data only and passed to every play row.
     */
    var catalogList: List<JM_CourseDetailsCatalogBean> = arrayListOf()
    override fun getItemViewType(position: Int): Int {
        // Positions at or past itemCount return -1, which createViewHolder sends to the fallback
        // empty row.
        return if (position < itemCount) {
            items[position].type
        } else -1
    }

    // 设置数据源
    fun bindData(chapterData: ChapterMultiMediaData,sectionId: String,courseId:String,courseTitle:String,platform: String) {
        this.courseTitle = courseTitle
        this.sectionId = sectionId
        this.courseId = courseId
        this.courseCover = chapterData.courseCover
        this.platform = platform
        if (chapterData.audio != null) {
            // The comparison is exact, so any other platform value, including "H5", takes the app
            // branch.
            if (platform == "h5") {
                //H5跳转
                LogUtil.log("示例应用：章节数据h5进入")
                var data: ChapterMultiAudioBean = chapterData.audio!!
                val audioList = data.playList
                var list: ArrayList<JM_CourseDetailsCatalogBean> = arrayListOf()
                var size = audioList.size
                // Each playList entry becomes one catalog bean, so 3 entries give 3 beans.
                // Collection state comes from each entry, and any nonzero isCollection counts as
                // collected.
                for(position in 0 until  size) {
                    var details = JM_CourseDetailsCatalogBeanGeneral()
                    var bean = JM_CourseDetailsCatalogBean()
                    var playListbean: ChapterMultiAudioPlayList = audioList[position]
                    bean.id = playListbean.audioId
                    bean.audioUrl = playListbean.audioUrl
                    bean.audioTime = playListbean.audioTime
                    bean.title = playListbean.chapterTitle
                    bean.isTry = playListbean.isTry
                    bean.sort = playListbean.sort
                    bean._Collection = playListbean.isCollection != 0

                    details.course_title = courseTitle
                    // Integer.parseInt throws NumberFormatException when courseId is not a decimal
                    // integer, which ends bindData before any row is built.
                    details.course_id = Integer.parseInt(courseId)
                    details.course_masterImgUrl = chapterData.courseCover
                    bean.details = details
                    list.add(bean)
                }
                this.catalogList = list

            } else {
                //APP跳转
                LogUtil.log("示例应用：章节数据app进入")
                var list: ArrayList<JM_CourseDetailsCatalogBean> = arrayListOf()
                chapterData.audio!!.intro.forEach{ its ->
                    var details = JM_CourseDetailsCatalogBeanGeneral()
                    // Only intro entries of type 4 become catalog beans, each with sort fixed at
                    // 1. Their collection state is taken from the chapter as a whole, where only 1
                    // counts as collected, so intro types [5, 4, 3] give a single bean.
                    if (its.type == 4) {
                        var bean = JM_CourseDetailsCatalogBean()
                        bean.sort = 1
                        bean.type = its.type
                        bean.id = its.audioId.toInt()
                        bean.audioTime = its.audioTime
                        bean.audioUrl = its.audioUrl
                        bean.title = its.audioTitle
                        bean._Collection = chapterData.isCollection == 1

                        details.course_title = courseTitle
                        details.course_id = Integer.parseInt(courseId)
                        details.course_masterImgUrl = chapterData.courseCover
                        bean.details = details
                        list.add(bean)
                    }
                }
                this.catalogList = list
            }
        }
        // Media takes precedence for rows: when media is non-null, the audio intro is not turned
        // into rows, though catalogList is still built from the audio data above.
        val list = arrayListOf<ItemBean>()
        if (chapterData.media != null) {
            if (chapterData.media!!.content.isNotEmpty()) {
                // 混合编排模式
                layoutMode = 1
                for (info in chapterData.media!!.content) {
                    // Content codes 3 and 4 do not match their view types: content type 3 becomes
                    // view type 4 (picture row), and content type 4 becomes view type 3 (play
                    // row). Types outside 1 to 5 add no row.
                    when (info.type) {
                        1 -> list.add(ItemBean(MyAdapterType.MediaChapterLine.type, info))
                        2 -> list.add(ItemBean(MyAdapterType.MediaChapterVidoe.type, info))
                        3 -> list.add(ItemBean(MyAdapterType.MediaChapterPic.type, info))
                        4 -> list.add(ItemBean(MyAdapterType.MediaChapterPlay.type, info))
                        // Text rows carry only the content string, which onBindViewHolder
                        // recognizes with its String check.
                        5 -> list.add(ItemBean(MyAdapterType.MediaChapterContent.type, info.content))
                    }
                }
            }
        } else if (chapterData.audio != null) {
            layoutMode = 0
            for (info in chapterData.audio!!.intro) {
                when (info.type) {
                    1 -> list.add(ItemBean(MyAdapterType.MediaChapterLine.type, info))
                    2 -> list.add(ItemBean(MyAdapterType.MediaChapterVidoe.type, info))
                    3 -> list.add(ItemBean(MyAdapterType.MediaChapterPic.type, info))
                    4 -> list.add(ItemBean(MyAdapterType.MediaChapterPlay.type, info))
                    5 -> list.add(ItemBean(MyAdapterType.MediaChapterContent.type, info.content))
                }
            }
        }
        // The trailing empty row is always appended, so the list holds at least one item even with
        // no media and no audio.
        list.add(ItemBean(MyAdapterType.MediaChapterNone.type, ""))
        // Items are replaced only after the new list is fully built, and then notifyDataSetChanged
        // redraws every row.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun createViewHolder(viewType: Int): AnkoComponent<BaseAnkoAdapter<ItemBean>> {
        return if (viewType == MyAdapterType.MediaChapterLine.type) {
            AdapterChapterLineUI()
        } else if (viewType == MyAdapterType.MediaChapterVidoe.type) {
            AdapterChapterVidoeUI(disposables)
        } else if (viewType == MyAdapterType.MediaChapterPic.type) {
            AdapterChapterPicUI()
        } else if (viewType == MyAdapterType.MediaChapterPlay.type) {
            AdapterChapterPlayUI(disposables)
        } else if (viewType == MyAdapterType.MediaChapterContent.type) {
            AdapterChapterContentUI()
        }else if (viewType == MyAdapterType.MediaChapterNone.type) {
            AdapterChapterNoneUI()
        }else{
            AdapterChapterNoneUI()
        }

    }

    override fun onBindViewHolder(holder: AnkoComponent<in BaseAnkoAdapter<ItemBean>>, bean: ItemBean,position:Int) {
        // Each branch casts only after checking the data's type, so a row whose data has another
        // type is left unbound. The empty row has no branch and receives no data.
        if (holder is AdapterChapterLineUI<*>) {
            if (bean.data is ChapterMultiMediaContent) {
                holder.setData(bean.data as ChapterMultiMediaContent,context)
            }
        }
        if (holder is AdapterChapterVidoeUI<*>) {
            if (bean.data is ChapterMultiMediaContent) {
                // With several video rows, these fields hold the state of whichever row was bound
                // last.
                isVideoPlaying = holder.isPlaying
                isVideoPaused = holder.isBackstagePlay
                videoView = holder.getVideoView2()
                mediaController = holder.getMediaController2()
                holder.setVideo((bean.data as ChapterMultiMediaContent).videoImg,(bean.data as ChapterMultiMediaContent).videoUrl,activity)
            }
        }
        if (holder is AdapterChapterPicUI<*>) {
            if (bean.data is ChapterMultiMediaContent) {
                holder.setData(bean.data as ChapterMultiMediaContent,context)
            }
        }
        if (holder is AdapterChapterPlayUI<*>) {
            if (bean.data is ChapterMultiMediaContent) {
                // The play row receives the adapter's layoutMode, sectionId, catalogList,
                // courseCover and platform, which keep their empty defaults until bindData has
                // run.
                holder.setData(bean.data as ChapterMultiMediaContent , activity, layoutMode,sectionId,catalogList,courseCover,platform)
            }
        }
        if (holder is AdapterChapterContentUI<*>) {
            if (bean.data is String) {
                holder.setData(bean.data as String,context)
            }
        }
    }

    /**
     * type values are the view type ids that getItemViewType returns, and MediaChapterNone (6)
     * marks the trailing empty row.
     */
    enum class MyAdapterType(val type: Int) {
        MediaChapterLine(1),
        MediaChapterVidoe(2),
        MediaChapterPlay(3),
        MediaChapterPic(4),
        MediaChapterContent(5),
        MediaChapterNone(6),
    }

    /**
     * data holds a content entry for most rows, a String for text rows and an empty string for the
     * trailing row.
     */
    data class ItemBean(val type: Int, val data: Any) : BaseModel
}
