/*
 * Maps a JSON object holding a course id, title and media type, plus three lists of
 * ChapterHistroyBefore entries read from the "before", "today" and "week" keys.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; each list starts
 * as its own empty ArrayList and is mutable, so callers can change entries in place.
 */
data class ChapterGeneralHistroyData(@JSONField(name = "before") var before: MutableList<ChapterHistroyBefore> = ArrayList(),
                                     @JSONField(name = "course_id") var courseId: String = "",
                                     @JSONField(name = "title") var title: String = "",
                                     @JSONField(name = "media_type") var mediaType: Int = 0,
                                     @JSONField(name = "today") var today: MutableList<ChapterHistroyBefore> = ArrayList(),
                                     @JSONField(name = "week") var week: MutableList<ChapterHistroyBefore> = ArrayList()) : BaseModel
