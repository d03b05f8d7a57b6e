/*
 * Mutable model holding isCurVideoPlaying, default false, and needBackstagePlay, null unless set.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.obviren.university.app.app.BaseModel

data class VideoChapteronIslistenerView(var isCurVideoPlaying: Boolean = false, var needBackstagePlay: Boolean? = null) : BaseModel
