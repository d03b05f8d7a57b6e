package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia

import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.adapter.AdapterChapterVidoeUI

/**
 * Receives each full-screen change event and ignores it; the argument is never read.
 */
internal object ScreenViewIsFullListener : Function1<AdapterChapterVidoeUI.ScreenViewIsFull, Unit> {
    override fun invoke(full: AdapterChapterVidoeUI.ScreenViewIsFull) {
        // Nothing to do when the video leaves full screen.
    }
}
