/*
 * Builds one row of a downloaded-chapter list with Anko and ties it to the shared playback state
 * in PlayNotification.playParams. createView must run first, because it assigns the lateinit views
 * that bind and both event handlers write to. bind must also run before a ChapterHotBean event
 * arrives, since that handler uses ctx. bind fills the text, picks the play or pause icon and sets
 * the click action. A click posts a DownloadedChapterActivity event for chapterType 1 and
 * otherwise runs startPlay, which loads the whole list into playParams and opens
 * JMPlayAudioActivity. The two RxUtil subscriptions in init keep the checkbox visibility and the
 * play icon in step with events posted elsewhere.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.downloaded_chapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.my.person_general.chapter_general.bean.ChapterHotBean
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectPagerAdapter
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatTime
import com.zd.university.library.LogUtil

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class DownloadedChapterItemUI<T> : AnkoComponent<T> {

    init {

        // A true isSelectVisiGone shows the checkbox and drops onLayout's left padding, since the
        // checkbox then takes that space. A false value hides the checkbox and restores the same
        // 27dp padding that createView sets.
        RxUtil.subscribe(ChapterHotBean::class.java, RxUtil.getDisposables()) {
            if (it.isSelectVisiGone) {
                selectImg.visibility = View.VISIBLE
                onLayout.setPadding(0, 0, 0, 0)
            } else {
                selectImg.visibility = View.GONE
                onLayout.setPadding(ctx.dip(27), 0, 0, 0)
            }
        }
        // A String event equal to the activity_play id, as text, signals a playback change. Only
        // the row whose chapterId, set by startPlay, matches playParams.chapterId updates its
        // icon.
        RxUtil.subscribe(String::class.java, RxUtil.getDisposables()) {
            if (it == R.id.activity_play.toString()) {
                val playParams = PlayNotification.playParams
                if (playParams.chapterId == chapterId) {
                    // Here isPlay 0 and 1 show the play icon, while 2 and any other value show
                    // pause. bind instead shows pause only for 2.
                    when (playParams.isPlay) {
                        0 -> {
                            playImg.setImageResource(R.mipmap.icon_course_details_play)
                        }
                        1 -> {
                            playImg.setImageResource(R.mipmap.icon_course_details_play)
                        }
                        2 -> {
                            playImg.setImageResource(R.mipmap.icon_course_details_play_paus)
                        }
                        else -> {
                            playImg.setImageResource(R.mipmap.icon_course_details_play_paus)
                        }
                    }
                }
            }
        }
    }

    lateinit var onLayout: LinearLayout
    lateinit var titleTv: TextView
    lateinit var timeTv: TextView
    lateinit var playImg: ImageView
    lateinit var selectImg: ImageView
    lateinit var ctx: Context
    /**
     * Id of the chapter this item last started through startPlay; it filters the play-state events
     * above.
     */
    var chapterId = ""
    /**
     * Cover image given to bind, which startPlay later copies into playParams.pic.
     */
    var playBarImg = ""
    /**
     * result is the full list of downloaded chapters, handed to startPlay as the play queue;
     * course_id and course_name go into playParams.
     */
    fun bind(bean: DownInfo, ctx: Context, result: MutableList<DownInfo>, course_id: String, course_name: String, playBarImg: String) {
        this.ctx = ctx
        this.playBarImg = playBarImg
        titleTv.text = bean.title
        timeTv.text = bean.audioTime.formatTime(true).toString()
        val playParams = PlayNotification.playParams
        // A row matching the current chapter shows pause only while isPlay is 2. For example,
        // chapterId "12" with isPlay 2 on bean id 12 shows pause, and any other row or state shows
        // play.
        if (playParams.chapterId == bean.id.toString()) {
            when (playParams.isPlay) {
                2 -> {
                    playImg.setImageResource(R.mipmap.icon_course_details_play_paus)
                }
                else -> {
                    playImg.setImageResource(R.mipmap.icon_course_details_play)
                }
            }

        } else {
            playImg.setImageResource(R.mipmap.icon_course_details_play)
        }
        // The listener is set again on every bind so that it captures this call's bean and list.
        onLayout.setOnClickListener {
            // chapterType 1 items are handed to the activity through a posted event instead of the
            // audio player. Both login branches post the same event, and only the logged-in branch
            // logs savePath.
            if (bean.chapterType == 1) {
                if (PersonCollectPagerAdapter.isLoggedIn(ctx)) {
                    LogUtil.e("示例应用：视频地址:" + bean.savePath)
                    RxUtil.post(DownloadedChapterActivity.onDownLoadedChapterFull(bean))
                } else {
                    RxUtil.post(DownloadedChapterActivity.onDownLoadedChapterFull(bean))
                }

            } else {
                startPlay(ctx, bean, result, course_id, course_name)
            }
        }
        // Only the checkbox image follows isSelect here; its visibility is left to the
        // ChapterHotBean handler.
        if (bean.isSelect) {
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
        } else {
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
        }
    }

    /**
     * Fills the shared playParams before starting the activity, so the player reads the new url,
     * title, time, course and queue. The chapter id is passed under ZDActivity.key3.
     */
    fun startPlay(ctx: Context, bean: DownInfo, list: MutableList<DownInfo>, course_id: String, course_name: String) {
        PlayNotification.playParams.url = bean.savePath
        PlayNotification.playParams.title = bean.title
        PlayNotification.playParams.time = bean.audioTime
        PlayNotification.playParams.course_name = course_name
        PlayNotification.playParams.pic = playBarImg
        // Giving playRecy a new empty list means the queue built below replaces any earlier one
        // instead of being appended to it.
        PlayNotification.playParams.playRecy = arrayListOf()
        PlayNotification.playParams.courseId = course_id
        val playRecy = mutableListOf<CourseDetailsCatalogBean>()
        // Copies each DownInfo, in list order, into a CourseDetailsCatalogBean whose audioUrl is
        // the local savePath. A list of 3 downloads yields a queue of 3 entries.
        for (i in 0 until list.size) {
            val bean = CourseDetailsCatalogBean()
            bean.audioUrl = list[i].savePath
            bean.audioTime = list[i].audioTime
            bean.id = list[i].id.toInt()
            bean.isTry = list[i].`try`
            bean.releaseTime = list[i].releaseTime
            bean.sort = list[i].sort
            bean.studyTotal = list[i].studyTotal
            bean.title = list[i].title
            bean.is_Collection = list[i].collection
            playRecy.add(bean)
        }
        PlayNotification.playParams.playRecy.addAll(playRecy)
        ctx.startActivity<JMPlayAudioActivity>(ZDActivity.key3 to bean.id.toString())
        // Recording the id lets later activity_play events update this row's icon.
        chapterId = bean.id.toString()
    }
    /**
     * The row is 66dp tall. The checkbox starts hidden, and onLayout starts with a 27dp left
     * padding, matching the unselected state of the ChapterHotBean handler.
     */
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        verticalLayout {
            lparams(matchParent, dip(66))
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                selectImg = imageView {
                    visibility = View.GONE
                    imageResource = R.mipmap.icon_my_baby_file_noselect
                }.lparams(width = dip(16), height = dip(66)) {
                    gravity = Gravity.CENTER_VERTICAL
                    leftMargin = dip(15)
                    rightMargin = dip(15)
                }
                // onLayout holds the whole text and icon area and receives the click listener set
                // in bind.
                onLayout = verticalLayout {
                    leftPadding = dip(27)
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        // Zero width with weight 1 lets this area fill the space left of playImg.
                        // The title sits at the top and the duration row is aligned to the bottom.
                        relativeLayout {
                            titleTv = textView {
                                // Placeholder text, replaced by bean.title in bind.
                                text = "透支孩子安全感"
                                textSize = 15f
                                textColorResource = R.color.color_black
                                maxLines = 1
                                singleLine = true
                                ellipsize = TextUtils.TruncateAt.END
                                gravity = Gravity.BOTTOM
                            }.lparams(matchParent, wrapContent) {
                                topMargin = dimen(R.dimen.dp_10)
                                rightMargin = dimen(R.dimen.dp_5)
                            }
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                imageView {
                                    imageResource = R.mipmap.icon_course_details_time
                                }.lparams(wrapContent, wrapContent)
                                timeTv = textView {
                                    textSize = 12f
                                    // Placeholder duration, replaced in bind by the formatted
                                    // audioTime.
                                    text = "00:00"
                                    textColorResource = R.color.color_gray_8d
                                    maxLines = 1
                                    singleLine = true
                                }.lparams(wrapContent, wrapContent) {
                                    leftMargin = dip(3)
                                }
                                gravity = Gravity.CENTER_VERTICAL
                            }.lparams(matchParent, wrapContent) {
                                alignParentBottom()
                                bottomMargin = dimen(R.dimen.dp_6)
                            }
                        }.lparams(width = 0, height = matchParent) {
                            weight = 1f
                        }
                        playImg = imageView {
                            scaleType = ImageView.ScaleType.CENTER
                            imageResource = R.mipmap.icon_course_details_play
                        }.lparams(wrapContent, matchParent) {
                            gravity = Gravity.RIGHT
                            rightMargin = dip(27)
                        }
                    }.lparams(matchParent, dip(65))
                    view {
                        backgroundColorResource = R.color.color_gray_f3
                    }.lparams(matchParent, dip(1))
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, dip(66))
        }
    }

}
