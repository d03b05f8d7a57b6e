/*
 * An activity shown as a bottom sheet that lists the chapter play items passed in its intent under
 * ZDActivity.key1. Tapping a row returns the chapter id and isTry with result code 1, then closes
 * through onBack. A sort button flips the layout manager's reverseLayout and swaps the icon, while
 * sortFlag records the current direction.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiAudioPlayList
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

/**
* Description:课程章节目录
 */
class JMChapterDialogActivity : ZDActivity() {
    /**
     * Stays null until onCreate reads the intent extra. A missing extra falls back to an empty
     * list when the adapter is filled.
     */
    var resultBean: List<ChapterMultiAudioPlayList>? = null
    lateinit var layoutManager:LinearLayoutManager
    var adapter: DiffRecyclerAdapter<ChapterMultiAudioPlayList>? = null
    var sortFlag = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recy_list_ui)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).statusBarColor(R.color.color_gray_f3).init()
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; with bottom gravity the window
        // spans the full width and docks at the bottom.
        window.setLayout(-1, -2)
        window.setGravity(Gravity.BOTTOM)

        resultBean = intent.getParcelableArrayListExtra(ZDActivity.key1)
        LogUtil.logChunked("示例应用：播放列表数据：${resultBean}")
        findViewById<TextView>(R.id.dialog_recy_close_tv).setOnClickListener { onCloseClick(it) }
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.dialog_recy_recyclerview).layoutManager = layoutManager
        adapter = DiffRecyclerAdapter<ChapterMultiAudioPlayList>(this, ChapterBottomAdapterDelegate())
                .attachTo(findViewById(R.id.dialog_recy_recyclerview))
                .setData(resultBean ?: arrayListOf())
                .setDiffCallback(object : DiffCallback<ChapterMultiAudioPlayList> {
                    override fun areItemsTheSame(oldItem: ChapterMultiAudioPlayList, newItem: ChapterMultiAudioPlayList): Boolean {
                        return oldItem.chapterId == newItem.chapterId
                    }

                    override fun getChangePayload(oldItem: ChapterMultiAudioPlayList, newItem: ChapterMultiAudioPlayList): Any? {
                        return 1
                    }

                })
        adapter?.setOnItemClickListener { _, data, _ ->
            val intent = Intent()
            intent.putExtra("chapterId", data.chapterId)
            intent.putExtra("isTry", data.isTry)
            // The result code is 1, not RESULT_OK (-1), so the caller must check for 1. The result
            // is stored before onBack runs so it is in place when the activity closes.
            setResult(1, intent)
            onBack()

            LogUtil.logChunked("多媒体目录关闭")
        }
        findViewById<LinearLayout>(R.id.dialog_recy_sort_layout).setOnClickListener { onSortClick(it) }
    }
    /**关闭*/
    private fun onCloseClick(view : View){
        onBack()
    }

    /*** 列表是否正序显示 false：正序  true：反序* */
    private fun onSortClick(view: View){
        // When sortFlag is true the list is currently reversed, so this branch restores normal
        // order; otherwise it reverses the list, drawing the last item first.
        if (sortFlag){
            //设置RecyclerView排序方式
            layoutManager.reverseLayout = false
            sortFlag = false
            findViewById<ImageView>(R.id.dialog_recy_sort_img).setImageResource(R.mipmap.icon_course_details_positive)

        }else{
            //设置RecyclerView排序方式
            layoutManager.reverseLayout = true
            sortFlag = true
            findViewById<ImageView>(R.id.dialog_recy_sort_img).setImageResource(R.mipmap.icon_course_details_reverse)

        }
        // The same manager is set on the list again after its reverseLayout changes.
        findViewById<RecyclerView>(R.id.dialog_recy_recyclerview).layoutManager = layoutManager
    }
    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the name is set each
        // time the activity becomes visible.
        setActivityName("JMChapterDialogActivity")
    }
}
