/*
 * Carries one chapter switch: target id, refresh flag, its play-list entry and its list position.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.obviren.university.app.app.BaseModel

data class VideoChapterId(var chapterId: Int,
                          var isRefresh: Boolean,
                          var result: VideoChapterPlay,
                          var position: Int) : BaseModel
