/*
 * Event-bus handler that reacts to one specific string event by posting PlayEnum.ISPLAY through
 * RxUtil and ignores every other string.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.PlayEnum

object VideoChapterOnRxDoMainRegister2 : Function1<String, Unit> {
    override fun invoke(data: String) {
        when (data) {
            "2131362495" -> {
                RxUtil.post(PlayEnum.ISPLAY)
            }
        }
    }
}
