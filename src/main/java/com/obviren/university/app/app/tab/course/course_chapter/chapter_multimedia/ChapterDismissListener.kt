/*
 * When the DismissListener fires, re-applies ImmersionBar on the chapter activity so the screen
 * returns to full screen, with system bars hidden and content not fitted to them.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.obviren.university.app.app.cast_screen.DismissListener

class ChapterDismissListener : DismissListener {
    private var activity: ChapterMultiMediaActivity

    constructor(activity: ChapterMultiMediaActivity) {
        this.activity = activity
    }

    override fun onDismiss() {
        ImmersionBar.with(activity)
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
    }

}
