/*
 * Holds one chapter's audio data as fastjson reads it: a main track with size, time, title and
 * URL, plus intro content and a play list of tracks.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so any key missing from the JSON leaves zero, an empty string or
 * an empty list.
 */
data class ChapterMultiAudioBean(
    @JSONField(name = "audio_size") var audioSize: Int = 0,
    @JSONField(name = "audio_time") var audioTime: Int = 0,
    @JSONField(name = "audio_title") var audioTitle: String = "",
    @JSONField(name = "audio_url") var audioUrl: String = "",
    @JSONField(name = "intro") var intro: List<ChapterMultiMediaContent> = mutableListOf(),
    @JSONField(name = "play_list") var playList: List<ChapterMultiAudioPlayList> = mutableListOf(),
    @JSONField(name = "sort") var sort: Int = 0,
    @JSONField(name = "title") var title: String = ""
) : BaseModel
