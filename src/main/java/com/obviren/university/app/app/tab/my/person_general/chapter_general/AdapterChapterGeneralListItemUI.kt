/*
 * Builds one row of a chapter list with Anko: an optional selection icon, a tappable area showing
 * the title, an optional play time and an arrow, and a red delete label beside it. createView must
 * run first, because it assigns every lateinit view that setData and the event handler use.
 * setData binds a ChapterGeneralListDataBean to those views and opens a different activity
 * depending on the type number it gets. Events travel through RxUtil: incoming ChapterHotBean
 * events show or hide the selection icon, and a tap on the delete label posts a
 * ChapterHistroyDelete event.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_general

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
import com.obviren.university.app.app.tab.my.person_general.chapter_general.bean.ChapterGeneralListDataBean
import com.obviren.university.app.app.tab.my.person_general.chapter_general.bean.ChapterHotBean
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterHistroyDelete
import com.obviren.university.app.util.formatTime
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.lines
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AdapterChapterGeneralListItemUI<T> : AnkoComponent<T> {
    /**
     * Assigned only in setData, so the subscriber's hide branch, which reads it, depends on
     * setData having run first.
     */
    lateinit var ctx: Context
    lateinit var onLayout: LinearLayout
    lateinit var timeLayout: LinearLayout
    lateinit var selectImg: ImageView
    lateinit var timeTv: TextView
    lateinit var titleTv: TextView
    lateinit var deleteTv: TextView

    init {
        // Subscribes once per instance, with the disposable kept in RxUtil.getDisposables(), so
        // each ChapterHotBean posted updates every row built so far.
        RxUtil.subscribe(ChapterHotBean::class.java, RxUtil.getDisposables()) { data: ChapterHotBean ->
            if (data.isSelectVisiGone){
                selectImg.visibility = View.VISIBLE
                // When the icon is shown it takes 15 + 16 + 15 = 46dp with its margins, so the
                // content area drops its own left padding.
                onLayout.setPadding(0,0,0,0)
            }else{
                selectImg.visibility = View.GONE
                // Restores the 27dp left inset but sets right padding to 0, where the initial
                // horizontalPadding gave 27dp on both sides.
                onLayout.setPadding(ctx.dip(27),0,0,0)
            }
        }
    }

    private fun deleteChapterHistory(item:ChapterGeneralListDataBean,v:View){
        // Only publishes the chapter id as a string. Removing the row is left to whoever
        // subscribes to ChapterHistroyDelete.
        RxUtil.post(ChapterHistroyDelete(item.chapterId.toString()))
    }

    /**
     * The categoryId, categoryName and categoryImg values are the courseId, tname and playBarImg
     * passed to setData. A type other than 1, 2 or 3 does nothing.
     */
    private fun openByType(type:Int,ctx:Context, item:ChapterGeneralListDataBean,categoryId:String,categoryName:String,categoryImg:String,v:View){
        when(type){
            1->{
                // The audio player gets only the chapter id, under key3.
                ctx.startActivity<JMPlayAudioActivity>(Pair(ZDActivity.key3,item.chapterId.toString()))
            }
            2->{
                ctx.startActivity<ChapterMultiMediaActivity>(
                        Pair(ZDActivity.key1,item.chapterId.toString())
                        , Pair(ZDActivity.key2,item.chapterTitle)
                        , Pair(ZDActivity.key3,categoryId)
                        , Pair(ZDActivity.key4,categoryName)
                        , Pair(ZDActivity.key5,categoryImg))
            }
            3->{
                // Passes chapterId without converting it to a string. categoryId.toInt() throws
                // NumberFormatException when courseId is not numeric.
                ctx.startActivity<VideoChapterActivity>(Pair(ZDActivity.key1,item.chapterId),Pair(ZDActivity.key3,categoryId.toInt()))
            }
        }
    }

    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui){
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(66))
            // Despite verticalLayout, the orientation is set to horizontal, so the content row and
            // the delete label sit side by side.
            orientation = LinearLayout.HORIZONTAL
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                selectImg = imageView {
                    visibility = View.GONE
                    setImageResource(R.mipmap.icon_my_baby_file_noselect)
                }.lparams(dip(16),dip(66)){
                    gravity = Gravity.CENTER_VERTICAL
                    leftMargin = dip(15)
                    rightMargin = dip(15)
                }
                onLayout = verticalLayout {
                    horizontalPadding = dip(27)
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        verticalLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            titleTv = textView {
                                text = "透支孩子安全感"
                                textSize = 15f
                                textColorResource = R.color.color_black
                                maxLines = 1
                                lines = 1
                                // TextView applies input filters in setText too, so titles are cut
                                // to 27 characters.
                                filters = arrayOf(InputFilter.LengthFilter(27))
                                gravity = Gravity.BOTTOM
                            }.lparams(width = matchParent, height = 0){
                                weight = 1f
                                leftMargin = dip(3)
                            }
                            timeLayout = linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_VERTICAL
                                imageView {
                                    setImageResource(R.mipmap.icon_course_details_time)
                                }.lparams(){
                                }
                                timeTv = textView {
                                    textSize = 12f
                                    text = "00:00"
                                    textColorResource = R.color.color_gray_8d
                                    maxLines = 1
                                    lines = 1
                                }.lparams(){
                                    leftMargin = dip(3)
                                }
                            }.lparams(width = matchParent,height = 0){
                                weight = 1f
                                leftMargin = dip(3)
                                topMargin = dip(2)
                            }
                        }.lparams(width = 0,height = matchParent){
                            weight = 1f
                        }
                        imageView {
                            scaleType = ImageView.ScaleType.CENTER
                            setImageResource(R.mipmap.icon_my_goback)
                        }.lparams(width = wrapContent,height = matchParent){
                            gravity = Gravity.RIGHT
                            rightMargin = dip(27)
                        }
                    }.lparams(width = matchParent,height = dip(65))
                    view {
                        backgroundColorResource = R.color.color_gray_f3
                    }.lparams(width = matchParent,height = dip(1))
                }.lparams(width = matchParent,height = matchParent)
            }.lparams(width = matchParent,height = dip(66))
            deleteTv = textView {
                backgroundColorResource = R.color.color_red
                textColorResource = R.color.white
                text = "删除"
                gravity = Gravity.CENTER
            }.lparams(width = dip(72),height = dip(65))
        }
    }

    fun setData(bean: ChapterGeneralListDataBean, ctx: Context, courseId: String, tname: String, playBarImg: String, i: Int){
        this.ctx = ctx
        titleTv.text = bean.chapterTitle
        // A playTime of 0 means no duration is shown. The title is then centered vertically
        // instead of resting on the bottom of its half.
        if (bean.playTime == 0){
            timeLayout.visibility = View.GONE
            titleTv.gravity = Gravity.CENTER_VERTICAL
        }else{
            timeLayout.visibility = View.VISIBLE
            // formatTime turns the raw playTime into the text that replaces the "00:00"
            // placeholder.
            timeTv.text = formatTime(bean.playTime)
            titleTv.gravity = Gravity.BOTTOM
        }
        // Replaced on every bind, so the captured bean, type and course values always match the
        // current data.
        onLayout.setOnClickListener { v -> openByType(i, ctx, bean, courseId, tname, playBarImg, v) }
        // the delete listener is attached only once per view
        deleteTv.tag = bean
        if (!deleteTv.hasOnClickListeners()){
            deleteTv.setOnClickListener { v -> deleteChapterHistory(v.tag as ChapterGeneralListDataBean, v) }
        }
        // The icon image follows bean.isSelect on each bind, while its visibility is controlled
        // only by ChapterHotBean events.
        if (bean.isSelect){
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
        }else{
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
        }
    }
}
