/*
 * Holds a single integer progress value that starts at zero.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.obviren.university.app.app.BaseModel

data class ProgressBean(var newProgress: Int = 0) : BaseModel
