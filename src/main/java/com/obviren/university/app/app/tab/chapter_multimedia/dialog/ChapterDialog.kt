/*
 * Shows a bottom-anchored dialog that lists chapters in a vertical RecyclerView. onCreate builds
 * the Anko UI, binds the chapters through a DiffAdapter and scrolls to a selected chapter. Tapping
 * a row reports that chapter's id to the callback and closes the dialog. Because callback is
 * lateinit, the host must assign it before any row is tapped, or the click throws.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ChapterMultiAudioPlayList
import com.obviren.university.app.util.adapter.DiffAdapter
import com.obviren.university.app.util.adapter.DiffCallback

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip

class ChapterDialog(ctx: Context, result: List<ChapterMultiAudioPlayList>) : Dialog(ctx, R.style.dialog) {

    var ui: ChapterDialogUi = ChapterDialogUi()
    lateinit var layoutManager: LinearLayoutManager
    lateinit var callback: ChapterSelectCallback
    var chapters = result
    var hostContext = ctx
    var adapter: DiffAdapter<ChapterMultiAudioPlayList>? = null


    /**
     * Diff rules for the chapter list: rows match by chapterId, and a changed row always gets the
     * non-null payload 1.
     */
    class ChapterItemDiffCallback: DiffCallback<ChapterMultiAudioPlayList> {
        override fun areItemsTheSame(old: ChapterMultiAudioPlayList, new: ChapterMultiAudioPlayList): Boolean {
            return old.chapterId == new.chapterId
        }

        override fun getChangePayload(old: ChapterMultiAudioPlayList, new: ChapterMultiAudioPlayList): Any? {
            return 1
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val v = createView(hostContext)
        setContentView(v)
        setCancelable(true)
        // The title shows only the count in parentheses, so a list of 3 chapters gives "(3)".
        ui.title.text = "(${chapters.size})"

        val context = context
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        ui.recyclerView.layoutManager = layoutManager
        adapter = DiffAdapter<ChapterMultiAudioPlayList>(context, IntroPresenterImpl()).setRecyclerView(ui.recyclerView).
                setData(chapters).
                setDiffCallback(ChapterItemDiffCallback())
        adapter!!.setOnItemClick { _, item, _ ->
            callback.onChapterSelected(item.chapterId.toString())
            dismiss()
        }

        // bring the selected chapter into view
        chapters.forEachIndexed { index, chapter ->
            if (chapter.isSelect) {
                scrollToChapter(index)
            }
        }

        ui.closeButton.setOnClickListener{
            dismiss()
        }


    }


    override fun show() {
        super.show()
        // Window attributes are changed after super.show(), once the dialog's window is shown, and
        // then written back so they take effect.
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        // This leaves a 20dp gap at each side and 30dp below the full-width sheet.
        window.decorView.setPadding(hostContext.dip(20), 0, hostContext.dip(20), hostContext.dip(30))
        window.attributes = layoutParams
        window.setWindowAnimations(R.style.myDialogStyle)
    }

    /**
     * Picks a scroll strategy by comparing index with the visible range. For example, with
     * first=2, last=6 and index=4, child 2 is read, and scrolling by its top moves row 4 to the
     * top of the list.
     */
    private fun scrollToChapter(index: Int) {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        when {
            index <= first -> {
                ui.recyclerView.scrollToPosition(index)
            }
            index <= last -> {
                val top = ui.recyclerView.getChildAt(index - first).top
                ui.recyclerView.scrollBy(0, top)
            }
            else -> {
                // When the row lies below the visible range, the list jumps to the row just before
                // it.
                ui.recyclerView.scrollToPosition(index - 1)
            }
        }
    }

    fun createView(ctx: Context): View {
        // The dialog itself is the owner passed to the Anko UI.
        val context = AnkoContext.create(ctx, this)
        return ui.createView(context)
    }

}
