/*
 * Declares the history screen's request and response callbacks, each with an empty default body so
 * an implementer overrides only the ones it needs; onBackFinish is inherited from
 * BackFinishListener.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterGeneralHistroyResult
import com.obviren.university.app.request.SMResult

interface ChapterHistroyView : BackFinishListener {

    fun onRequestChapterHistroy(course_id: String) {}
    fun onRequestChapterHistroyDelete(ids: String) {}
    fun onResponseChapterHistroy(result: ChapterGeneralHistroyResult) {}
    fun onResponseChapterHistroyDelete(smResult: SMResult) {}

}
