package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

/**
 * What ChapterMediaView's title bar reports to its screen: the back tap and the share tap.
 */
interface PlaybackCallback {
    fun onBackFinish()

    fun onShare()
}
