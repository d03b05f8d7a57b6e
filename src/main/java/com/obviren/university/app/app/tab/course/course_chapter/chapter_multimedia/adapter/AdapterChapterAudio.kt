/*
 * Binds audio rows in a multitype list: each row shows a title and a formatted duration, and its
 * play/pause icon is kept in step with the shared PlayNotification.playParams. On bind, the holder
 * subscribes to the String event bus through the composite handed in by the owner, then stores its
 * ids and posts the refresh event. A tap checks a stored prompt flag and the network type, then
 * may open JMPlayAudioActivity. The activity gets the chapter id, the audio id and a start
 * position taken from the course's saved play record.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaAudioBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaContent
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatDuration
import com.obviren.university.app.util.getNetworkType
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback

import io.reactivex.disposables.CompositeDisposable

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.startActivity

class AdapterChapterAudio(disposable: CompositeDisposable) :
    ItemViewBinder<ChapterMultiMediaAudioBean, AdapterChapterAudio.ViewHolder>() {
    /**
     * The same composite is given to every bound row's RxUtil.register call, so all row
     * subscriptions are tied to whatever the owner does with it.
     */
    var disposable: CompositeDisposable

    init {
        this.disposable = disposable
    }


    override fun onBindViewHolder(holder: ViewHolder, item: ChapterMultiMediaAudioBean) {
        holder.bind(item, disposable)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_chapter_multi_audio, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        var titleView: TextView
        var timeView: TextView
        var playImg: ImageView
        var layout: ConstraintLayout
        /**
         * Both ids stay empty until bindChapter runs. The event listener compares against them, so
         * a row that is not yet bound only matches params with empty ids.
         */
        var audioId: String
        var chapterId: String

        init {
            timeView = itemView.findViewById(R.id.itemChapterMultiAudioTimeTv)
            titleView = itemView.findViewById(R.id.itemChapterMultiAudioTitle)
            playImg = itemView.findViewById(R.id.itemChapterMultiAudioPlayImg)
            layout = itemView.findViewById(R.id.itemChapterMultiAudioLayout)
            audioId = ""
            chapterId = ""
        }

        /**
         * Repaints the play/pause icon when the R.id.activity_play string event arrives, using the
         * shared PlayNotification.playParams. When params carry an audioId, the row matches on
         * audioId. When audioId is empty, it matches on chapterId instead. Rows that don't match
         * always show the play icon.
         */
        private fun registerRxListener(disposable: CompositeDisposable) {
            RxUtil.register(
                String::class.java,
                disposable
            ) { data ->
                if (data == R.id.activity_play.toString()) {
                    val params = PlayNotification.playParams
                    // Example: params.audioId "a1" with isPlay 2 gives the pause icon only on the
                    // row whose audioId is "a1". isPlay 0 or 1 gives the play icon there, and
                    // every other row gets the play icon.
                    if (params.audioId.length > 0) {
                        if (params.audioId == audioId) {
                            when (params.isPlay) {
                                0 -> playImg!!.setImageResource(R.mipmap.icon_course_chapter_issue_play)
                                1 -> playImg!!.setImageResource(R.mipmap.icon_course_chapter_issue_play)
                                else -> playImg!!.setImageResource(R.mipmap.icon_course_chapter_issue_puase)
                            }
                        } else {
                            playImg!!.setImageResource(R.mipmap.icon_course_chapter_issue_play)
                        }
                    } else {
                        // This is reached only when params.audioId is empty. With an empty
                        // params.chapterId it would also match any row whose chapterId is still
                        // empty.
                        if (params.chapterId == chapterId) {
                            when (params.isPlay) {
                                0 -> playImg!!.setImageResource(R.mipmap.icon_course_chapter_issue_play)
                                1 -> playImg!!.setImageResource(R.mipmap.icon_course_chapter_issue_play)
                                else -> playImg.setImageResource(R.mipmap.icon_course_chapter_issue_puase)
                            }
                        } else {
                            playImg.setImageResource(R.mipmap.icon_course_chapter_issue_play)
                        }
                    }

                }
            }
        }

        /**
         * Stores the ids the listener matches against before posting the event. Posting
         * R.id.activity_play makes every registered row, this one included, refresh its icon from the
         * current play state.
         */
        fun bindChapter(
            bean: ChapterMultiMediaContent,
            chapter_id: String,
            chapterData: List<CourseDetailsCatalogBean>
        ) {
            audioId = bean.audioId
            chapterId = chapter_id
            LogUtil.logChunked("ssssssssssss>>>>>" + audioId)
            titleView.text = bean.audioTitle
            // formatDuration is called with true for every row, so all rows share one duration
            // format.
            timeView.text = formatDuration(bean.audioTime, true)
            RxUtil.post(R.id.activity_play.toString())
            // The listener is set again on each bind, so a recycled row opens the player for the
            // bean it currently shows and not for an earlier one.
            layout.setOnClickListener {
                // The flag is read from createDialogBuilder storage under
                // StorageKeys.wifiNewPrompt. When it is false, the player opens with no network
                // check at all.
                val wifiPrompt =
                    context!!.createDialogBuilder().getBoolean(StorageKeys.wifiNewPrompt)
                if (!wifiPrompt) {
                    openAudioPlayer(bean, chapter_id, bean.audioId, chapterData)
                } else {
                    // Only a getNetworkType() result of 2 asks for confirmation, and only 1 plays
                    // at once. Any other value shows a toast, and nothing plays.
                    if (getNetworkType() == 2) {
                        val dialog =
                            ExitDialog(context, "当前网络环境为非wifi状态，确定要继续播放吗？")
                        dialog.show()
                        dialog.callback = object : ExitDialogCallback {
                            override fun onConfirm() {
                                openAudioPlayer(bean, chapter_id, bean.audioId, chapterData)
                                // Confirming stores false under the prompt key, so later taps on
                                // any row skip the network check.
                                context!!.createDialogBuilder()
                                    .putBoolean(StorageKeys.wifiNewPrompt, false)
                                dialog.dismiss()
                            }

                            override fun onCancel() {
                                dialog.dismiss()
                            }
                        }
                    } else if (getNetworkType() == 1) {
                        openAudioPlayer(bean, chapter_id, bean.audioId, chapterData)
                    } else {
                        ToastHelper.showText("请检查网络")
                    }
                }
            }
        }

        fun openAudioPlayer(
            bean: ChapterMultiMediaContent,
            chapter_id: String,
            audioId: String,
            chapterData: List<CourseDetailsCatalogBean>
        ) {
            // Title, time and url are written into the shared playParams before the activity
            // starts. audioType is set to 1 on all three launch paths below.
            PlayNotification.playParams.title = bean.audioTitle
            PlayNotification.playParams.time = bean.audioTime
            PlayNotification.playParams.url = bean.audioUrl
            // The course id comes from the first catalog entry. Its string form must parse as a
            // Long, or toLong throws NumberFormatException. An empty list gives 0L, which is still
            // passed to queryPlayRecord.
            val courseId = if (chapterData.size >= 1) {
                (chapterData[0].details!!.course_id).toString().toLong()
            } else {
                0L
            }

            // The three launches differ only in key5. It is 0 when there is no record or the
            // record has no bean, and otherwise the bean's playLength. For example, a saved
            // playLength of 120 passes 120, while key3, key4 1, key6 true and key7 audioId are
            // always the same.
            val playResult = DownloadDbUtil.getInstance().queryPlayRecord(courseId)
            PlayNotification.playParams.audioType = 1
            if (playResult == null) {
                context!!.startActivity<JMPlayAudioActivity>(
                    ZDActivity.key3 to chapter_id,
                    ZDActivity.key4 to 1, ZDActivity.key5 to 0,
                    ZDActivity.key6 to true, ZDActivity.key7 to audioId
                )
            } else {
                if (playResult.bean != null) {
                    context!!.startActivity<JMPlayAudioActivity>(
                        ZDActivity.key3 to chapter_id,
                        ZDActivity.key4 to 1,
                        ZDActivity.key5 to playResult.bean!!.playLength,
                        ZDActivity.key6 to true, ZDActivity.key7 to audioId
                    )
                } else {
                    context!!.startActivity<JMPlayAudioActivity>(
                        ZDActivity.key3 to chapter_id,
                        ZDActivity.key4 to 1, ZDActivity.key5 to 0,
                        ZDActivity.key6 to true, ZDActivity.key7 to audioId
                    )
                }
            }

        }

        fun bind(data: ChapterMultiMediaAudioBean, disposable: CompositeDisposable) {
            // Registering before bindChapter means this row's listener already exists when
            // bindChapter posts the refresh event.
            registerRxListener(disposable = disposable)
            bindChapter(data.bean, data.chapter_id, data.chapterData)
        }
    }
}
