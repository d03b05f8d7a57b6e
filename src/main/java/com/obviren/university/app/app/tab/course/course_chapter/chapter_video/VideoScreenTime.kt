package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.obviren.university.app.app.BaseModel

//更新时间进度
data class VideoScreenTime(var duration: Long, var position: Long,var videoUrl: String = "") : BaseModel
