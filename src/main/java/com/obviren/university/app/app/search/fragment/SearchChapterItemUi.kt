/*
 * Builds one row of the chapter search results with Anko: a thumbnail beside a title and a
 * two-line subtitle, then a thin divider. createView must run before bind, because bind writes
 * into the lateinit views that createView creates. bind fills them from a SearchChapterBean,
 * rendering both titles as HTML. It also sets a click handler that opens ChapterMultiMediaActivity
 * with the chapter id, the course id and the tag-stripped course title.
 */
package com.obviren.university.app.app.search.fragment

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.search.bean.SearchChapterBean
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.lines
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class SearchChapterItemUi<T> : AnkoComponent<T> {
    /**
     * These are set only in createView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageView: MyImageView
    lateinit var titleTv: TextView
    lateinit var subTitlteTv: TextView
    lateinit var onitemLayout: LinearLayout

    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            // The row is 104dp tall: 103dp for the content row plus the 1dp divider below it.
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(104)).apply {
                leftMargin = dip(30)
            }
            onitemLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                imageView = ankoView({ MyImageView(it) }, 0) {}.lparams(width = dip(100), height = dip(75)) {
                    gravity = Gravity.CENTER_VERTICAL
                }
                verticalLayout { //课程信息
                    // Title and subtitle each get height 0 and weight 1, so they split the column
                    // equally. The title hugs the bottom of its half and the subtitle the top of
                    // its half, so they meet at the middle, 3dp apart on each side.
                    titleTv = textView {
                        textSize = 15f
                        textColorResource = R.color.black
                        gravity = Gravity.BOTTOM
                        bottomPadding = dip(3)
                    }.lparams(width = matchParent, height = 0) {
                        weight = 1F
                    }
                    subTitlteTv = textView {
                        textSize = 14f
                        textColorResource = R.color.black
                        gravity = Gravity.TOP
                        // Setting lines, minLines and maxLines to 2 fixes the subtitle at two
                        // lines whether the text is short or long.
                        lines = 2
                        minLines = 2
                        maxLines = 2
                        topPadding = dip(3)
                    }.lparams(width = matchParent, height = 0) {
                        weight = 1F
                    }
                }.lparams(width = matchParent, height = matchParent) {
                    leftMargin = dip(5)
                    rightMargin = dip(15)
                }
            }.lparams(width = matchParent, height = dip(103))
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
        }
    }

    fun bind(chapterBean: SearchChapterBean, ctx: Context) {
        imageView.setImageURI(chapterBean.masterImgUrl, false, true)
        // fromHtml renders any markup in the returned text instead of showing the tags literally.
        titleTv.text = Html.fromHtml(chapterBean.title)
        subTitlteTv.text = Html.fromHtml(chapterBean.courseTitle)
        // The listener sits on the content row, not the divider. Each bind replaces the previous
        // listener, so a reused row opens the chapter it was last bound to.
        onitemLayout.setOnClickListener {
            //打开详情页
            openChapterDetail(chapterBean, ctx, it)
        }
    }


    private fun openChapterDetail(chapterBean: SearchChapterBean, ctx: Context, view: View) {
        // Logs the stripped course title before launching.
        LogUtil.instance.logChunked("示例应用：搜索章节跳转：${stripHtml(chapterBean.courseTitle)}")
        // key1 carries the chapter id, key3 the course id, key2 the plain course title and key4
        // the literal "h5", all as strings.
        ActivityLauncher.startActivity(ctx, ChapterMultiMediaActivity::class.java,
                ZDActivity.key1 to chapterBean.courseChapterId.toString(),
                ZDActivity.key3 to chapterBean.courseId.toString(),
                ZDActivity.key2 to stripHtml(chapterBean.courseTitle),
                ZDActivity.key4 to "h5")
    }

    //去除HTML标签及制表符、回车符
    fun stripHtml(strHtml: String): String {
        // Deletes everything from each "<" to the next ">", e.g. "<em>Java</em> 101" becomes "Java
        // 101".
        val encodeStr = strHtml.replace("</?[^>]+>".toRegex(), "")
        // The alternation removes every tab and carriage return left after the first pass.
        var subjectLable = encodeStr.replace("<a>\\s*|\t|\r|\n</a>".toRegex(), "")
        return subjectLable
    }
}
