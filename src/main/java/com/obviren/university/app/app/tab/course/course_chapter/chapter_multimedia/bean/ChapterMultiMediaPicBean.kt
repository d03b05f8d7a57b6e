/*
 * Describes an image as an img string plus width and height, which default to 0.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.obviren.university.app.app.BaseModel

data class ChapterMultiMediaPicBean(
        var img: String = "",
        var width: Int = 0,
        var height: Int = 0
) : BaseModel
