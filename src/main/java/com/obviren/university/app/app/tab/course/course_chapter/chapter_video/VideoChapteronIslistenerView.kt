/*
 * Holds whether the current video is playing, plus a nullable background-play flag; the defaults
 * are false and null.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.obviren.university.app.app.BaseModel

data class VideoChapteronIslistenerView(var isCurVideoPlaying: Boolean = false, var needBackstagePlay:Boolean? = null) : BaseModel
