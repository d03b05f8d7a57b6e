/*
 * Turns a chapter's media or audio payload into a flat list of typed rows, and draws each row with
 * an Anko UI chosen by its type. bindChapter must run first. It stores the chapter and course
 * fields, builds catalogList from the audio data, fills the rows and calls notifyDataSetChanged.
 * getItemViewType then reads each row's type, createItemUI picks the matching UI, and bindItemUI
 * passes the row's data to that UI, along with the stored fields for play rows.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.adapter

import android.app.Activity
import android.content.Context

import com.pili.pldroid.player.widget.PLVideoTextureView
import com.zd.university.library.AppLogger
import com.zd.university.library.view.BaseRecyclerAdapter
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.chapter_multimedia.adapter.ChapterMultiMediaAdapter.MyAdapterType.*
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ChapterMultiMediaContent
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ChapterMultiMediaData
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBeanGeneral

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.AnkoComponent

class ChapterMultiMediaAdapter(
        val context: Context,
        val activity: Activity,
        var compositeDisposable: CompositeDisposable) : BaseRecyclerAdapter<ChapterMultiMediaAdapter.ItemBean>(context) {
    /**
     * Set to 1 when rows come from non-empty media content and to 0 when they come from audio
     * intro. It is left unchanged when media is present but its content is empty.
     */
    var mediaType = 0

    /**
     * These three fields copy the state of whichever video row was bound last, and each later
     * video bind overwrites them.
     */
    var videoView: PLVideoTextureView? = null
    var videoPlaying: Boolean = false
    var videoMuted: Boolean = false
    var chapterId: String = ""
    var courseTitle: String = ""
    var courseId: String = ""
    /**
     * Only replaced when the chapter has audio, so a chapter without audio keeps the previous
     * chapter's list.
     */
    var catalogList: List<JM_CourseDetailsCatalogBean> = ArrayList()
    var courseCover: String = ""
    var source: String = ""


    override fun createItemUI(viewType: Int): AnkoComponent<BaseRecyclerAdapter<ItemBean>> {
        // Unknown view types, including the -1 from getItemViewType, fall back to the empty-row
        // UI.
        return if (viewType == MediaChapterLine.type) {
            ChapterLineUI()
        } else if (viewType == MediaChapterVidoe.type) {
            AdapterChapterVidoeUI(compositeDisposable)
        } else if (viewType == MediaChapterPic.type) {
            ChapterPicUI()
        } else if (viewType == MediaChapterPlay.type) {
            AdapterChapterPlayUI(compositeDisposable)
        } else if (viewType == MediaChapterContent.type) {
            ChapterContentUI()
        } else if (viewType == MediaChapterNone.type) {
            ChapterNoneUI()
        } else ChapterNoneUI()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < itemCount) {
            items()[position].type
        } else -1
    }

    override fun bindItemUI(holderUI: AnkoComponent<BaseRecyclerAdapter<ItemBean>>, data: ItemBean, position: Int) {
        if (holderUI is ChapterLineUI &&
                data.data is ChapterMultiMediaContent) {
            holderUI.bind(data.data, context)
        }

        if (holderUI is AdapterChapterVidoeUI &&
                data.data is ChapterMultiMediaContent) {
            // The holder's state is read before setupPlayer runs, so these fields hold the values
            // from before this bind.
            videoPlaying = holderUI.isPlaying
            videoMuted = holderUI.isBackstagePlay
            videoView = holderUI.videoTextureView
            holderUI.setupPlayer(data.data.videoImg, data.data.videoUrl, activity)
        }

        if (holderUI is ChapterPicUI &&
                data.data is ChapterMultiMediaContent) {
            holderUI.bind(data.data, context)
        }

        if (holderUI is AdapterChapterPlayUI &&
                data.data is ChapterMultiMediaContent) {
            // Play rows receive the chapter-wide fields, which bindChapter sets before
            // notifyDataSetChanged so every rebind sees them.
            holderUI.bind(data.data, activity, mediaType, chapterId, catalogList, courseCover, source)
        }

        // Text rows carry the content string rather than the content object, which matches how
        // type 5 rows are built in bindChapter.
        if (holderUI is ChapterContentUI &&
                data.data is String) {
            holderUI.bind(data.data, context)
        }

    }

    fun bindChapter(data: ChapterMultiMediaData, chapterId: String, courseId: String, courseTitle: String, source: String) {
        this.courseTitle = courseTitle
        this.chapterId = chapterId
        this.courseId = courseId
        this.courseCover = data.courseCover
        this.source = source

        if (data.audio != null) {
            // The h5 source turns every play-list entry into a catalog entry, while any other
            // source keeps only intro entries of type 4. Both paths call courseId.toInt(), so a
            // non-numeric course id throws NumberFormatException.
            if (source == "h5") {
                AppLogger.instance.log("示例应用：章节数据h5进入")
                val audio = data.audio!!
                val playList = audio.playList
                val list = ArrayList<JM_CourseDetailsCatalogBean>()
                for (index in 0 until playList.size) {
                    val details = JM_CourseDetailsCatalogBeanGeneral()
                    val two = JM_CourseDetailsCatalogBean()
                    two.id = playList[index].audioId
                    two.audioUrl = playList[index].audioUrl
                    two.audioTime = playList[index].audioTime
                    two.title = playList[index].chapterTitle
                    two.isTry = playList[index].isTry
                    two.sort = playList[index].sort
                    // Here any non-zero per-entry flag counts as collected. The app branch instead
                    // applies the chapter-level flag, true only when it equals 1, to every entry.
                    two._Collection = playList[index].isCollection != 0
                    details.course_title = courseTitle
                    details.course_id = courseId.toInt()
                    details.course_masterImgUrl = data.courseCover
                    two.details = details
                    list.add(two)
                }
                this.catalogList = list
            } else {
                AppLogger.instance.log("示例应用：章节数据app进入")
                val list = ArrayList<JM_CourseDetailsCatalogBean>()
                data.audio!!.intro.forEach {
                    val child = JM_CourseDetailsCatalogBeanGeneral()
                    if (it.type == 4) {
                        val parent = JM_CourseDetailsCatalogBean()
                        parent.sort = 1
                        parent.type = it.type
                        // Every app-side entry gets sort 1, and its id comes from audioId.toInt().
                        parent.id = it.audioId.toInt()
                        parent.audioTime = it.audioTime
                        parent.audioUrl = it.audioUrl
                        parent.title = it.audioTitle
                        parent._Collection = data.isCollection == 1
                        child.course_title = courseTitle
                        child.course_id = courseId.toInt()
                        child.course_masterImgUrl = data.courseCover
                        parent.details = child
                        list.add(parent)
                    }
                }
                this.catalogList = list
            }
        }

        val list = ArrayList<ItemBean>()
        // Media takes precedence, since audio intro is used only when media is null. A media block
        // with empty content therefore yields just the trailing empty row.
        if (data.media != null) {
            if (data.media!!.content.isNotEmpty()) {
                mediaType = 1
                for (itemMedia in data.media!!.content) {
                    // Content types map to row types by name, not by number: content type 3
                    // becomes MediaChapterPic (4) and type 4 becomes MediaChapterPlay (3). Types
                    // outside 1 to 5 are dropped.
                    when (itemMedia.type) {
                        1 -> {
                            list.add(ItemBean(MediaChapterLine.type, itemMedia))
                        }
                        2 -> {
                            list.add(ItemBean(MediaChapterVidoe.type, itemMedia))
                        }
                        3 -> {
                            list.add(ItemBean(MediaChapterPic.type, itemMedia))
                        }
                        4 -> {
                            list.add(ItemBean(MediaChapterPlay.type, itemMedia))
                        }
                        5 -> {
                            list.add(ItemBean(MediaChapterContent.type, itemMedia.content))
                        }
                    }
                }
            }
        } else if (data.audio!=null) {
            mediaType = 0
            for (itemAudio in data.audio!!.intro) {
                when (itemAudio.type) {
                    1 -> {
                        list.add(ItemBean(MediaChapterLine.type, itemAudio))
                    }
                    2 -> {
                        list.add(ItemBean(MediaChapterVidoe.type, itemAudio))
                    }
                    3 -> {
                        list.add(ItemBean(MediaChapterPic.type, itemAudio))
                    }
                    4 -> {
                        list.add(ItemBean(MediaChapterPlay.type, itemAudio))
                    }
                    5 -> {
                        list.add(ItemBean(MediaChapterContent.type, itemAudio.content))
                    }
                }
            }
        }

        // A MediaChapterNone row is always appended, so the list is never empty; for example,
        // three media items give four rows.
        list.add(ItemBean(MediaChapterNone.type, ""))
        items().clear()
        items().addAll(list)
        notifyDataSetChanged()

    }

    /**
     * These numbers are the view types returned by getItemViewType and matched in createItemUI,
     * not the content type codes.
     */
    enum class MyAdapterType(val type: Int) {
        MediaChapterLine(1),
        MediaChapterVidoe(2),
        MediaChapterPlay(3),
        MediaChapterPic(4),
        MediaChapterContent(5),
        MediaChapterNone(6)
    }

    /**
     * type holds a MyAdapterType number, and data is the content item, or a String for text and
     * empty rows.
     */
    data class ItemBean(
            val type: Int,
            val data: Any) : BaseModel

}
