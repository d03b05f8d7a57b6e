/*
 * Parsed payload for a video chapter. fastjson maps the contents and play_list keys onto these two
 * lists, which start as empty mutable lists.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaContent

data class VideoChapterVideo(
     @JSONField(name = "contents")
     var contents: MutableList<ChapterMultiMediaContent> = mutableListOf(),
     @JSONField(name = "play_list")
     var playList: MutableList<VideoChapterPlay> = mutableListOf()
) : BaseModel
