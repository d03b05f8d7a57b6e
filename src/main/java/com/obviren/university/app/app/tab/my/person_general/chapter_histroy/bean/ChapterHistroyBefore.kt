/*
 * Describes one chapter history entry from JSON: audio URL, chapter id and title, record id and
 * play time.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * isSelect has no JSONField name, unlike the other fields, starts false, and as a constructor
 * property counts in equals and hashCode.
 */
data class ChapterHistroyBefore(@JSONField(name = "audio_url") var audioUrl: String = "",
                                @JSONField(name = "chapter_id") var chapterId: Int = 0,
                                @JSONField(name = "chapter_title") var chapterTitle: String = "",
                                @JSONField(name = "id") var id: Int = 0,
                                @JSONField(name = "play_time") var playTime: Int = 0,
                                var isSelect: Boolean = false) : BaseModel
