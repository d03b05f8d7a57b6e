/*
 * Builds one row of the chapter history list with Anko and fills it from a ChapterHistroyBefore.
 * createView must run first to create the views held in the lateinit fields, and bind then sets
 * the title, play time, selection icon and click handlers for each bean. A handler registered at
 * construction reacts to ChapterHistroyHotBean events by showing or hiding the selection icon.
 * Tapping the row opens an audio, multimedia or video screen, and tapping the delete label posts a
 * ChapterHistroyDelete through RxUtil.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy.adapter

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterHistroyBefore
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterHistroyDelete
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterHistroyHotBean
import com.obviren.university.app.util.formatTime

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.lines
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * One instance backs one row view and its fields point at that row's views, so rebinding a reused
 * row only resets their contents.
 */
class AdapterChapterHistroyItemUI<T> : AnkoComponent<T> {

    lateinit var selectImg: ImageView
    /**
     * Assigned only in bind and read by the ChapterHistroyHotBean handler to turn 27dp into
     * pixels.
     */
    lateinit var ctx: Context
    lateinit var titleTv: TextView
    lateinit var timeTv: TextView
    /**
     * Holds the title, time and arrow; its left padding trades places with the selection icon so
     * the text keeps an indent.
     */
    lateinit var onLayout: LinearLayout
    lateinit var timeLayout: LinearLayout
    lateinit var deleteTv: TextView

    init {
        // The handler writes selectImg and onLayout and reads ctx, so an event that arrives before
        // createView and bind have run on this instance hits an uninitialized lateinit property.
        RxUtil.register(ChapterHistroyHotBean::class.java, RxUtil.getDisposables()) {
            // A shown icon takes 16dp plus 15dp margins on each side (46dp) in place of the
            // indent, so padding drops to 0; a gone icon takes no space, so the 27dp indent from
            // createView comes back.
            if (it.isSelectVisiGone) {
                selectImg.visibility = View.VISIBLE
                onLayout.setPadding(0, 0, 0, 0)
            } else {
                selectImg.visibility = View.GONE
                onLayout.setPadding(ctx.dip(27), 0, 0, 0)
            }
        }
    }

    override fun createView(ui: AnkoContext<T>) = with(ui) {
        verticalLayout {
            lparams(width = matchParent, height = dip(66))
            // Overriding the vertical default puts the 66dp item row and the 72dp delete label
            // side by side, and the row's match_parent width fills the parent first, leaving the
            // label after it.
            orientation = LinearLayout.HORIZONTAL
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                imageView {
                    visibility = View.GONE
                    imageResource = R.mipmap.icon_my_baby_file_noselect
                    selectImg = this
                }.lparams(width = dip(16), height = dip(66)) {
                    gravity = Gravity.CENTER_VERTICAL
                    leftMargin = dip(15)
                    rightMargin = dip(15)
                }
                this@AdapterChapterHistroyItemUI.onLayout = verticalLayout {
                    leftPadding = dip(27)
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        verticalLayout {
                            textView {
                                text = "透支孩子安全感"
                                textSize = 15f
                                textColorResource = R.color.color_black
                                maxLines = 1
                                lines = 1
                                // TextView applies its filters in setText too, so a title from
                                // bind longer than 22 characters is cut to 22.
                                filters = Array<InputFilter>(1, { InputFilter.LengthFilter(22) })
                                gravity = Gravity.BOTTOM
                                titleTv = this
                            }.lparams(width = matchParent, height = 0) {
                                weight = 1f
                                leftMargin = dip(3)
                            }
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_VERTICAL
                                imageView {
                                    imageResource = R.mipmap.icon_course_details_time
                                }.lparams(width = wrapContent, height = wrapContent)
                                textView {
                                    textSize = 12f
                                    text = "00:00"
                                    textColorResource = R.color.color_gray_8d
                                    maxLines = 1
                                    lines = 1
                                    timeTv = this
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    leftMargin = dip(3)
                                }
                                timeLayout = this
                            }.lparams(width = matchParent, height = 0) {
                                weight = 1f
                                leftMargin = dip(3)
                                topMargin = dip(2)
                            }
                        }.lparams(width = 0, height = matchParent) {
                            weight = 1f
                        }
                        imageView {
                            scaleType = ImageView.ScaleType.CENTER
                            imageResource = R.mipmap.icon_my_goback
                        }.lparams(width = wrapContent, height = matchParent) {
                            gravity = Gravity.RIGHT
                            rightMargin = dip(27)
                        }
                    }.lparams(width = matchParent, height = dip(65))

                    view {
                        backgroundColorResource = R.color.color_gray_f3
                    }.lparams(width = matchParent, height = dip(1))
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = dip(66))
            textView {
                backgroundColorResource = R.color.color_red
                textColorResource = R.color.white
                text = "删除"
                gravity = Gravity.CENTER
                deleteTv = this
            }.lparams(width = dip(72), height = dip(65))
        }
    }

    /**
     * The Int i is passed on as the chapter type for openChapter: 1, 2 and 3 pick the screen, and
     * any other value makes a row tap do nothing.
     */
    fun bind(bean: ChapterHistroyBefore, ctx: Context, courseId: String, tname: String, playBarImg: String, i: Int) {
        this.ctx = ctx
        titleTv.text = bean.chapterTitle
        // A playTime of 0 hides the time line and centres the title, while any other value is
        // shown through formatTime under a bottom-aligned title.
        if (bean.playTime == 0) {
            timeLayout.visibility = View.GONE
            titleTv.gravity = Gravity.CENTER_VERTICAL
        } else {
            timeLayout.visibility = View.VISIBLE
            timeTv.text = bean.playTime.formatTime()
            titleTv.gravity = Gravity.BOTTOM
        }
        // 点击课程
        onLayout.setOnClickListener {
            openChapter(i, ctx, bean, courseId, tname, playBarImg, it)
        }
        // The once-only listener reads the bean from the tag at click time, so a reused row
        // deletes the bean it was last bound to, not the first one.
        deleteTv.tag = bean
        if (!deleteTv.hasOnClickListeners()) {
            // 只设置一次
            deleteTv.setOnClickListener {
                deleteChapterHistory(it.tag as ChapterHistroyBefore, it)
            }
        }
        // Set on every bind because a reused row would otherwise keep the previous bean's icon.
        if (bean.isSelect) {
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
        } else {
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
        }
    }

    // 打开章节 type=1 音频,type=2 多媒体,type=3 视频,
    private fun openChapter(type: Int, ctx: Context, bean: ChapterHistroyBefore, courseId: String, tname: String, playBarImg: String, view: View) {
        when (type) {
        // 音频：跳转 JM播放器
            1 -> {
                // The audio player gets only the chapter id, as a string, under key3.
                ctx.startActivity<JMPlayAudioActivity>(ZDActivity.key3 to bean.chapterId.toString())
            }
        // 多媒体
            2 -> {
                // Multimedia gets the chapter id as text, the title, and courseId, tname and
                // playBarImg unchanged, under key1 to key5.
                ctx.startActivity<ChapterMultiMediaActivity>(
                        ZDActivity.key1 to bean.chapterId.toString(),
                        ZDActivity.key2 to bean.chapterTitle,
                        ZDActivity.key3 to courseId,
                        ZDActivity.key4 to tname,
                        ZDActivity.key5 to playBarImg)
            }
        // 视频
            3 -> {
                // Here chapterId is passed as it is, and courseId goes through toInt, which throws
                // NumberFormatException unless courseId is integer text such as "12".
                ctx.startActivity<VideoChapterActivity>(
                        ZDActivity.key1 to bean.chapterId,
                        ZDActivity.key3 to courseId.toInt())
            }
        }
    }

    // 点击删除
    private fun deleteChapterHistory(bean: ChapterHistroyBefore, view: View) {
        // Sends the history record's id as a string, not the chapterId used when opening the
        // chapter.
        RxUtil.post(ChapterHistroyDelete(bean.id.toString()))
    }

}
