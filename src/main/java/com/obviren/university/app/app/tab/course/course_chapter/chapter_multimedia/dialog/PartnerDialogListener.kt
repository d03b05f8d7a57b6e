/*
 * Lets a chapter list report a tapped chapter id and its isTry flag, which defaults to 2 when
 * omitted.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.dialog

interface PartnerDialogListener {
    fun onChapterItem(chapterId: String, isTry: Int = 2)
}
