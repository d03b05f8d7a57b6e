/*
 * Requests a video restart on each click by posting RESTARTVIDEO through RxUtil for subscribers to
 * handle; the listener holds no state, so one shared instance is exposed.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia

import android.view.View
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.PlayEnum

class RestartVideoClickListener private constructor() : View.OnClickListener {
    override fun onClick(view: View?) {
        RxUtil.post(PlayEnum.RESTARTVIDEO)
    }

    companion object {
        val instance = RestartVideoClickListener()
    }
}
