/*
 * Groups a chapter id, refresh flag and VideoChapterPlay result; none has a default.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.obviren.university.app.app.BaseModel

data class VideoChapterId(var chapterId: Int,
                          var isRefresh: Boolean,
                          var result: VideoChapterPlay) : BaseModel
