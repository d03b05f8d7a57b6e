/*
 * Opens a chapter picker dialog listing the current media's play list on each click, then hands
 * the dialog a ChapterSelectListener that reads this listener's activity and result to act on the
 * pick.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia

import android.view.View
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiMediaResult
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.dialog.ChapterDialog

class ChapterDialogClickListener(
        val activity: ChapterMultiMediaActivity,
        val result: ChapterMultiMediaResult
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ChapterDialog(
                activity, result.data!!.media!!.playList
        ).also {
            it.show()
            it.setChapterDialogListener(ChapterSelectListener(clickListener = this))
        }
    }

}
