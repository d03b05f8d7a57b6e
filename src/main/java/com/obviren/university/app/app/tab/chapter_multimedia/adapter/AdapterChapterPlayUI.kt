/*
 * Builds one audio row of a chapter's multimedia list with Anko and starts audio playback when the
 * row is tapped. createView must run before bind or any play-status event, because both touch the
 * lateinit views it assigns. bind copies the chapter, picture and course type into fields and
 * attaches a PlayClickListener. A tap may pass through a network confirmation dialog before
 * startPlay fills AppState.PlayStatusHolder.current() and opens PlayAudioActivity. The RxUtil
 * subscription made in init reads that same shared state to switch this row's icon between play
 * and pause.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.AppConfig
import com.obviren.university.app.app.play.PlayAudioActivity
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ChapterMultiMediaContent
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.rxdownload.db.DbDownUtil
import com.obviren.university.app.util.AppState
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.networkType
import com.obviren.university.app.view.ZDActivity
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * T is only the Anko owner type; the disposable is handed to RxUtil.register together with the
 * subscription made in init.
 */
class AdapterChapterPlayUI<in T>(disposable: CompositeDisposable) : AnkoComponent<T> {
    /**
     * chapterId, pic and courseType start empty and are overwritten by each bind; the init handler
     * compares against chapterId and startPlay reads pic and courseType, so a reused row acts on
     * its latest bind.
     */
    var chapterId = ""
    var pic = ""
    var courseType = ""

    init {
        // 播放状态变化时刷新播放图标
        RxUtil.register(String::class.java, disposable, { t ->
            when {
                // Only string events equal to the activity_play id are handled; any other string
                // posted through RxUtil falls through the when with no effect.
                t == R.id.activity_play.toString() -> {
                    val nt = AppState.PlayStatusHolder.current()
                    // The row whose chapterId matches the shared state shows the pause icon only
                    // when isPlay is neither 1 nor 0; for example isPlay 2 gives pause, while
                    // isPlay 1 gives play.
                    if (nt.chapterId == chapterId) {
                        when {
                            nt.isPlay == 1 -> playImg.setImageResource(R.mipmap.icon_course_chapter_issue_play)
                            nt.isPlay == 0 -> playImg.setImageResource(R.mipmap.icon_course_chapter_issue_play)
                            else -> playImg.setImageResource(R.mipmap.icon_course_chapter_issue_puase)
                        }
                    } else {
                        // A row that showed pause for an earlier chapter returns to the play icon
                        // once another chapter becomes current.
                        playImg.setImageResource(R.mipmap.icon_course_chapter_issue_play)
                    }
                }
            }
        })
    }

    /**
     * Assigned only inside createView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timeTxt: TextView
    lateinit var titleTxt: TextView
    lateinit var playLayout: LinearLayout
    lateinit var playImg: ImageView

    // type 0有下载 1无下载
    fun bind(content: ChapterMultiMediaContent, context: Context, type: Int = 0, chapterId: String, list: List<JM_CourseDetailsCatalogBean>, pic: String, courseType: String) {
        this.courseType = courseType
        this.chapterId = chapterId
        this.pic = pic
        AppLogger.d("ssssssssssss>>>>>" + this.chapterId)
        titleTxt.text = content.audioTitle
        // The "3:00" text set in createView is only visible until the first bind replaces it with
        // the formatted audioTime.
        timeTxt.text = formatTime(content.audioTime, true)
        RxUtil.unregister(R.id.activity_play.toString())
        // A new listener is made on every bind, capturing this content, type, chapterId and list,
        // so a reused row never plays the item of an earlier bind.
        playLayout.setOnClickListener(PlayClickListener(context, content, type, chapterId, list))
    }

    /**
     * Writes the shared play state field by field on the object returned by current(), then opens
     * PlayAudioActivity with a chapter id, a type and a download id.
     */
    fun startPlay(context: Context, content: ChapterMultiMediaContent, type: Int, chapterId: String, audioId: String, list: List<JM_CourseDetailsCatalogBean>) {
        AppState.PlayStatusHolder.current().title = content.audioTitle
        AppState.PlayStatusHolder.current().time = content.audioTime
        AppState.PlayStatusHolder.current().pic = pic
        AppState.PlayStatusHolder.current().url = content.audioUrl
        // With an empty list courseId is reset to "0", and course_name and playRecy are cleared
        // so no value from an earlier course remains in the shared state.
        if (list.size >= 1) {
            // Only the first entry decides course name and id, and its details must be non-null,
            // since the !! throws NullPointerException otherwise.
            AppState.PlayStatusHolder.current().course_name = list[0].details!!.course_title
            AppState.PlayStatusHolder.current().courseId = list[0].details!!.course_id.toString()
        } else {
            AppState.PlayStatusHolder.current().course_name = ""
            AppState.PlayStatusHolder.current().courseId = "0"
            AppState.PlayStatusHolder.current().playRecy = ArrayList<JM_CourseDetailsCatalogBean>()
        }
        // playRecy is rebuilt on each call: for an h5 course every entry is kept as the same
        // object, otherwise only entries of type 4 are copied into fresh beans with id, audioUrl,
        // audioTime and title. Example: entries of type 4, 2, 4 give two copies for a non-h5
        // course and three entries for h5.
        if (!list.isEmpty()) {
            val childs = ArrayList<JM_CourseDetailsCatalogBean>()
            list.forEach {
                if (courseType == "h5") {
                    childs.add(it)
                } else {
                    if (it.type == 4) {
                        val child = JM_CourseDetailsCatalogBean()
                        child.id = it.id
                        child.audioUrl = it.audioUrl
                        child.audioTime = it.audioTime
                        child.title = it.title
                        childs.add(child)
                    }
                }
            }
            AppState.PlayStatusHolder.current().playRecy = childs
        }

        // The download record is looked up by the first entry's course id, or by 0 for an empty
        // list; toLong throws NumberFormatException if that id does not print as a whole number.
        val downB = DbDownUtil.getInstance().find((if (list.size >= 1) list[0].details!!.course_id.toString() else "0").toLong())
        // type 0 turns the four visibility flags on and sets audioType 0; the activity gets the
        // stored bean's id whenever a record with a bean exists, and 0 otherwise.
        if (type == 0) {
            AppState.PlayStatusHolder.current().download = true
            AppState.PlayStatusHolder.current().collectionVG = true
            AppState.PlayStatusHolder.current().downloadVG = true
            AppState.PlayStatusHolder.current().chapterWVG = true
            AppState.PlayStatusHolder.current().audioType = 0
            if (downB == null) {
                context.startActivity<PlayAudioActivity>(ZDActivity.keyChapterId() to chapterId, ZDActivity.keyType() to 0, ZDActivity.keyId() to 0)
            } else {
                if (downB.bean == null) {
                    context.startActivity<PlayAudioActivity>(ZDActivity.keyChapterId() to chapterId, ZDActivity.keyType() to 0, ZDActivity.keyId() to 0)
                } else {
                    context.startActivity<PlayAudioActivity>(ZDActivity.keyChapterId() to chapterId, ZDActivity.keyType() to 0, ZDActivity.keyId() to downB.bean!!.id)
                }
            }
        } else {
            AppLogger.d("冷比呢2并：" + chapterId)
            // type 1 turns the same flags off and sets audioType 1.
            AppState.PlayStatusHolder.current().download = false
            AppState.PlayStatusHolder.current().collectionVG = false
            AppState.PlayStatusHolder.current().downloadVG = false
            AppState.PlayStatusHolder.current().chapterWVG = false
            AppState.PlayStatusHolder.current().audioType = 1
            if (downB == null) {
                context.startActivity<PlayAudioActivity>(ZDActivity.keyChapterId() to chapterId.toString(), ZDActivity.keyType() to 1, ZDActivity.keyId() to 0)
            } else {
                if (downB.bean == null) {
                    context.startActivity<PlayAudioActivity>(ZDActivity.keyChapterId() to chapterId.toString(), ZDActivity.keyType() to 1, ZDActivity.keyId() to 0)
                } else {
                    // For type 1 the bean's id is passed only when its courseId, as text, equals
                    // this chapterId; e.g. courseId 12 with chapterId "12" passes the id, with
                    // chapterId "13" passes 0.
                    if (downB.bean!!.courseId.toString() != chapterId) {
                        context.startActivity<PlayAudioActivity>(ZDActivity.keyChapterId() to chapterId.toString(), ZDActivity.keyType() to 1, ZDActivity.keyId() to 0)
                    } else {
                        context.startActivity<PlayAudioActivity>(ZDActivity.keyChapterId() to chapterId.toString(), ZDActivity.keyType() to 1, ZDActivity.keyId() to downB.bean!!.id)
                    }
                }
            }
        }

    }

    /**
     * The play area is a horizontal strip with 15dp side and 10dp vertical margins; its text
     * column is 72dp tall, matching the icon, and weight 1 on both rows splits it evenly between
     * title and duration.
     */
    override fun createView(ui: AnkoContext<T>): RelativeLayout {
        return with(ui) {
            relativeLayout {
                backgroundColorResource = R.color.white
                lparams(width = matchParent, height = wrapContent)
                playLayout = linearLayout {
                    backgroundResource = R.drawable.bg_chapter_mul_gray
                    orientation = LinearLayout.HORIZONTAL
                    playImg = imageView {
                        imageResource = R.mipmap.icon_course_chapter_issue_play
                    }.lparams(width = wrapContent, height = dip(72)) {
                        leftMargin = dip(18)
                    }
                    verticalLayout {
                        titleTxt = textView {
                            textSize = 16f
                            textColorResource = R.color.black_333
                            // BOTTOM gravity keeps the single ellipsized title line against the
                            // duration row below it.
                            gravity = Gravity.BOTTOM
                            lines = 1
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                        }.lparams(width = matchParent, height = 0) {
                            weight = 1f
                            leftMargin = dip(20)
                            rightMargin = dip(10)
                        }
                        verticalLayout {
                            gravity = Gravity.TOP
                            orientation = LinearLayout.HORIZONTAL
                            linearLayout() {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER
                                imageView {
                                    imageResource = R.mipmap.icon_course_details_time_low
                                }.lparams(width = wrapContent, height = wrapContent)
                                timeTxt = textView {
                                    text = "3:00"
                                    textSize = 11f
                                    textColorResource = R.color.gray_666
                                    gravity = Gravity.CENTER_VERTICAL
                                }.lparams(width = matchParent, height = wrapContent)
                            }
                        }.lparams(width = matchParent, height = 0) {
                            weight = 1f
                            leftMargin = dip(17)
                        }
                    }.lparams(width = matchParent, height = dip(72))
                }.lparams(width = matchParent, height = wrapContent) {
                    setMargins(dip(15), dip(10), dip(15), dip(10))
                }
            }
        }
    }

    /**
     * Inner so it can call the outer startPlay, which reads pic and courseType from the outer
     * fields at tap time rather than at bind time.
     */
    inner class PlayClickListener(private val context: Context, private val content: ChapterMultiMediaContent, private val type: Int, private val chapterId: String, private val list: List<JM_CourseDetailsCatalogBean>) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 开启提示时，非wifi网络下先弹窗确认
            if (HttpClient.get(context).getBoolean(AppConfig.UserPrefs.playWithoutWifiAllowed())) {
                // networkType 2 shows the dialog, 1 plays at once, and any other value only shows
                // a toast, so nothing plays.
                if (networkType(context) == 2) {
                    val dialog = ConfirmDialog(context, "当前网络环境为非wifi状态，确定要继续播放吗？")
                    dialog.show()
                    // The listener is attached after show(); playback then waits for the user's
                    // choice in the dialog.
                    dialog.setListener(WifiConfirmListener(context, dialog, content, type, chapterId, list))
                } else if (networkType(context) == 1) {
                    startPlay(context, content, type, chapterId, content.audioId, list)
                } else {
                    ToastUtil.show("请检查网络")
                }
            } else {
                startPlay(context, content, type, chapterId, content.audioId, list)
            }
        }
        inner class WifiConfirmListener(private val context: Context, val dialog: ConfirmDialog, private val content: ChapterMultiMediaContent, private val type: Int, private val chapterId: String, private val list: List<JM_CourseDetailsCatalogBean>) : ConfirmDialogListener {
            /**
             * Cancelling only closes the dialog: nothing plays and the flag stays true, so the
             * next tap asks again.
             */
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onConfirm() {
                // Playback starts first; clearing the flag then affects later taps on every row,
                // since each click reads the same key through HttpClient.get(context).
                startPlay(context, content, type, chapterId, content.audioId, list)
                // 确认后不再提示
                HttpClient.get(context).putBoolean(AppConfig.UserPrefs.playWithoutWifiAllowed(), false)
                dialog.dismiss()
            }
        }
    }
}
