/*
 * Wraps one non-null VideoChapterVideo as a BaseModel.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.obviren.university.app.app.BaseModel

/**
 * Equality, hashCode and copy all rest on that single field.
 */
data class VideoChapterRxContent(
        var videoChapterVideo: VideoChapterVideo
) : BaseModel
