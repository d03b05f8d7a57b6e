/*
 * Pairs a video's total duration with its current playback position.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.obviren.university.app.app.BaseModel

data class VideoScreenTime(var duration: Long, var position: Long) : BaseModel
