/*
 * Carries one required VideoChapterVideo value, with no default.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.obviren.university.app.app.BaseModel

data class VideoChapterRxContent(var videoChapterVideo: VideoChapterVideo):BaseModel
