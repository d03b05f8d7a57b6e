/*
 * Holds a chapter's multimedia section: ordered, titled content items plus the same play-list
 * track type that the audio bean uses.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * content defaults to an empty listOf() while playList defaults to an empty mutableListOf(). Both
 * are typed as read-only List.
 */
data class ChapterMultiMediaBean(
    @JSONField(name = "content") var content: List<ChapterMultiMediaContent> = listOf(),
    @JSONField(name = "sort") var sort: Int = 0,
    @JSONField(name = "title") var title: String = "",
    @JSONField(name = "play_list") var playList: List<ChapterMultiAudioPlayList> = mutableListOf()
) : BaseModel
