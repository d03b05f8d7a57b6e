/*
 * Holds one chapter's audio data as fastjson reads it: a title, an audio URL with its size and
 * time, an intro list, a sort value and the chapter's play list. Every field has a default, so a
 * missing JSON key leaves an empty value.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ChapterMultiAudioBean(
        @JSONField(name = "audio_size")
        var audioSize: Int = 0,
        @JSONField(name = "audio_time")
        var audioTime: Int = 0,
        @JSONField(name = "audio_title")
        var audioTitle: String = "",
        @JSONField(name = "audio_url")
        var audioUrl: String = "",
        @JSONField(name = "intro")
        var intro: List<ChapterMultiMediaContent> = arrayListOf(),
        @JSONField(name = "play_list")
        var playList: List<ChapterMultiAudioPlayList> = arrayListOf(),
        @JSONField(name = "sort")
        var sort: Int = 0,
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel
