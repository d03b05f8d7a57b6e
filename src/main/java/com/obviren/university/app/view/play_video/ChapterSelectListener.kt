/*
 * Callback receiving a chosen chapter along with its list position.
 */
package com.obviren.university.app.view.play_video

import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay

interface ChapterSelectListener {
    fun onChapterSelected(position: Int, chapter: VideoChapterPlay)
}
