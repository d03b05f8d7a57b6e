package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.chapter_multimedia.bean.ChapterMultiMediaContent

/**
description ：章节视频
 */
data class VideoChapterVideo(@JSONField(name = "contents") var contents: MutableList<ChapterMultiMediaContent> = arrayListOf(), @JSONField(name = "play_list") var playList: MutableList<VideoChapterPlay> = arrayListOf()) :
  BaseModel
