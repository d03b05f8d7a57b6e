/*
 * Closes the loading dialog only when a ProgressBean reports newProgress of exactly 100; any other
 * value, even 99, is ignored.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ProgressBean

class ChapterProgressHandler : Function1<ProgressBean, Unit>{
    override fun invoke(data: ProgressBean) {
        if (data.newProgress==100){
            LoadingDialogUtil.dismissLoading()
        }
    }

}
