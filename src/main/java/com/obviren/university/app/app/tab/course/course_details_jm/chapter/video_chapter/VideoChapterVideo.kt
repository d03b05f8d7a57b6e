/*
 * Chapter video payload read by fastjson, where the JSON keys contents and play_list map to two
 * mutable lists. Both lists start empty.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ChapterMultiMediaContent

data class VideoChapterVideo(
        @JSONField(name = "contents")
        var contents: MutableList<ChapterMultiMediaContent> = mutableListOf(),
        @JSONField(name = "play_list")
        var playList: MutableList<VideoChapterPlay> = mutableListOf()
) : BaseModel
