/*
 * Compares VideoChapterPlay items for list diffing by equality alone.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.obviren.university.app.util.diff_recyclerview.DiffCallback

class VideoChapterPlayDiffCallback : DiffCallback<VideoChapterPlay> {
    override fun areItemsTheSame(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Boolean = oldItem == newItem
    /**
     * Any change yields the constant payload 1.
     */
    override fun getChangePayload(oldItem: VideoChapterPlay, newItem: VideoChapterPlay): Any? = 1
}
