/*
 * Calls ProgressHelper.onComplete when a reported progress equals exactly 100; any other value,
 * including one above 100, is ignored.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia

import com.zd.university.library.ProgressHelper
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.ProgressBean

internal object ProgressCompleteListener : Function1<ProgressBean, Unit> {
    override fun invoke(bean: ProgressBean) {
        if (bean.newProgress == 100) {
            ProgressHelper.onComplete()
        }
    }
}
