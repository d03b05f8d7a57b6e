/*
 * Shows a bottom-anchored dialog that lists chapter play items. In onCreate it builds an Anko UI
 * and fills a diff-backed list. It then scrolls to the selected chapter and wires the close
 * button. Tapping a row passes the chapter id and isTry to callback and dismisses the dialog.
 * callback is lateinit, so it must be assigned before the first row tap or the access throws.
 * show() adjusts the window's gravity, width, padding and animation only after super.show() has
 * attached it.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiAudioPlayList
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip

class ChapterDialog(ctx: Context, result: List<ChapterMultiAudioPlayList>) : Dialog(ctx, R.style.dialog) {
    var activityContext: Context = ctx
    var ui = ChapterDialogUi()
    var chapters: List<ChapterMultiAudioPlayList> = result
    lateinit var callback: PartnerDialogListener
    lateinit var layoutManager: LinearLayoutManager
    var adapter: DiffRecyclerAdapter<ChapterMultiAudioPlayList>? = null
    /**
     * Chooses how to scroll by comparing i with the visible range. If i is at or above the first
     * visible row, scrollToPosition brings it into view. If it lies inside the range, the list
     * scrolls by the row's top offset so the row lands at the top. If it is below the last visible
     * row, the list scrolls to i - 1.
     */
    private fun scrollToItem(i: Int) {
        val first = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        if (i <= first) {
            ui.recyclerview.scrollToPosition(i)
        } else if (i <= end) {
            // getChildAt indexes attached children, not adapter positions. With first = 3 and i =
            // 5, child 2 is the row for position 5, and scrolling by its top moves it to the top
            // edge.
            val top = ui.recyclerview.getChildAt(i - first).top
            ui.recyclerview.scrollBy(0, top)
        } else {
            ui.recyclerview.scrollToPosition(i - 1)
        }
    }

    private fun onClose(view: View) {
        dismiss()
    }

    fun createContentView(ctx: Context): View {
        val ankoContext = AnkoContext.create(ctx, this)
        return ui.createView(ankoContext)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView(activityContext))
        setCancelable(true)
        // Shows only the item count in parentheses, for example "(12)" for twelve chapters.
        ui.title.text = "(" + chapters.size + ")"
        // layoutManager must be assigned here, before the loop below calls scrollToItem, which
        // reads it.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        ui.recyclerview.layoutManager = layoutManager
        adapter = DiffRecyclerAdapter<ChapterMultiAudioPlayList>(context, ChapterBottomAdapterDelegate())
                .attachTo(ui.recyclerview)
                .setData(chapters)
                .setDiffCallback(object : DiffCallback<ChapterMultiAudioPlayList> {
                    override fun areItemsTheSame(oldItem: ChapterMultiAudioPlayList, newItem: ChapterMultiAudioPlayList): Boolean {
                        return oldItem.chapterId == newItem.chapterId
                    }

                    // Every changed item gets the same payload, so the payload carries no detail
                    // about what changed.
                    override fun getChangePayload(oldItem: ChapterMultiAudioPlayList, newItem: ChapterMultiAudioPlayList): Any? {
                        return 1
                    }

                })
                .apply {
                    // The chapter id is sent as a string.
                    setOnItemClickListener { _, data, _ ->
                        callback.onChapterItem(data.chapterId.toString(), data.isTry)
                        dismiss()
                    }
                }
        // Scrolls for each entry marked isSelect, so when several are marked the last one decides
        // the final position.
        for ((index, value) in chapters.withIndex()) {
            if (value.isSelect) {
                scrollToItem(index)
            }
        }

        ui.close.setOnClickListener {
            onClose(it)
        }
    }

    override fun show() {
        super.show()
        // window can be null, so each null-safe call below skips the change when there is no
        // window.
        val window = window
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setPadding(
                activityContext.dip(20)
                , 0
                , activityContext.dip(20)
                , activityContext.dip(30))
        // The edited attributes are assigned back so the gravity and width changes reach the
        // window.
        window?.attributes = layoutParams
        window?.setWindowAnimations(R.style.myDialogStyle)
    }
}
