/*
 * Describes one track in a chapter's audio play list as fastjson reads it, with its audio_id and
 * chapter_id, URL, length, titles and sort position.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ChapterMultiAudioPlayList(
    @JSONField(name = "audio_id") var audioId: Int = 0,
    @JSONField(name = "audio_time") var audioTime: Int = 0,
    @JSONField(name = "audio_url") var audioUrl: String = "",
    @JSONField(name = "chapter_id") var chapterId: Int = 0,
    @JSONField(name = "chapter_title") var chapterTitle: String = "",
    @JSONField(name = "sort") var sort: Int = 0,
    @JSONField(name = "title") var title: String = "",
    @JSONField(name = "is_collection") var isCollection: Int = 0,
    @JSONField(name = "is_try") var isTry: Int = 0,
    var isSelect:Boolean=false
) : BaseModel
