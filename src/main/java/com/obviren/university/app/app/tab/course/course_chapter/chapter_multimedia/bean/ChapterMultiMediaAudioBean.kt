/*
 * Bundles one multimedia content item with its chapter id and that chapter's catalog entries;
 * chapter_id defaults to empty.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean

data class ChapterMultiMediaAudioBean(
    var bean: ChapterMultiMediaContent,
    var chapter_id: String = "",
    var chapterData: List<CourseDetailsCatalogBean>
) : BaseModel
