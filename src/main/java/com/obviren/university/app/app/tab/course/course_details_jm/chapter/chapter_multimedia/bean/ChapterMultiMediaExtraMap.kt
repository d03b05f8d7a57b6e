/*
 * Carries a chapter id, course id, a from value and a course title as strings, all empty by
 * default. The property names themselves serve as keys.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean

import com.obviren.university.app.app.BaseModel

data class ChapterMultiMediaExtraMap(var chapter_id: String = "",
                                     var course_id: String = "",
                                     var from: String = "",
                                     var course_title: String = "" // 课程标题
                                    ) : BaseModel
