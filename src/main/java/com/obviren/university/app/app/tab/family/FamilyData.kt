package com.obviren.university.app.app.tab.family

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * chapterData and courseData stay null when omitted. framilyTag has no JSONField, so it binds by
 * property name; it stands outside the constructor, so a reply without it still parses (the Family
 * tab sets its own tags).
 */
data class FamilyData(
        @JSONField(name = "chapter_data")
        var chapterData: FamilyChapterData? = null,
        @JSONField(name = "course_data")
        var courseData: FamilyCourseData? = null,
        @JSONField(name = "top_data")
        var topData: List<FamilyTopData> = mutableListOf()
) : BaseModel {
        var framilyTag: MutableList<FamilyTag> = arrayListOf()
}
