/*
 * Carries chapter and course identifiers, a source label and a course title as plain strings.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.bean

import com.obviren.university.app.app.BaseModel

data class ChapterMultiMediaExtraMap(var chapter_id: String = "",
                                     var course_id: String = "",
                                     var from: String = "",
                                     var course_title: String = "") : BaseModel
