/*
 * Pairs an img string with a path string, both empty by default.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.obviren.university.app.app.BaseModel

data class ChapterMultiMediaVideoBean(
        var img: String = "",
        var path: String = ""
) : BaseModel
