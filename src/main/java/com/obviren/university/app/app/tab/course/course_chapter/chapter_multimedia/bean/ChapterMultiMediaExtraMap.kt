/*
 * Groups four string fields, each empty by default; course_id is a String here, unlike the Int in
 * ChapterMultiMediaData.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.obviren.university.app.app.BaseModel

data class ChapterMultiMediaExtraMap(
        var chapter_id: String = "",
        var course_id: String = "",
        var from: String = "",
        var course_title: String = ""
) : BaseModel
