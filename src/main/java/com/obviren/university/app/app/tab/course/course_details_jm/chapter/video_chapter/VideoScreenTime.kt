/*
 * Mutable model pairing a duration and position, both Long, with a videoUrl that may be omitted.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.obviren.university.app.app.BaseModel

data class VideoScreenTime(var duration: Long,
                           var position: Long,
                           var videoUrl: String = "") : BaseModel
