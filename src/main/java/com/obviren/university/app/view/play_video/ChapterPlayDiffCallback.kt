/*
 * Tells the shared diffing code that two chapter play items match only when they are equal, and
 * returns the same payload, 1, for every pair.
 */
package com.obviren.university.app.view.play_video

import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay
import com.obviren.university.app.util.diff_recyclerview.DiffCallback

class ChapterPlayDiffCallback : DiffCallback<VideoChapterPlay> {
    override fun areContentsTheSame(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Any? {
        return 1
    }
}
