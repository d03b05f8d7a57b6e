/*
 * Holds whether the current video is playing and whether it should keep playing in the background.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.obviren.university.app.app.BaseModel

data class VideoChapteronIslistenerView(var isCurVideoPlaying: Boolean = false, var needBackstagePlay: Boolean? = null) : BaseModel
