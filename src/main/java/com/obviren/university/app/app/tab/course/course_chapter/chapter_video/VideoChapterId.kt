/*
 * Bundles a chapter id, a refresh flag, a play result and a position; all four are required.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.obviren.university.app.app.BaseModel

data class VideoChapterId(
        var chapterId: Int,
        var isRefresh: Boolean,
        var result: VideoChapterPlay,
        var position: Int
) : BaseModel
