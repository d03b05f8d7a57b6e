/*
 * Pairs the view and presenter types of the Manu screen; neither adds members.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object ManuContract {
    interface ManuView : BaseView {
    }

    interface ManuPresenter : Presenter<ManuView> {
    }
}
