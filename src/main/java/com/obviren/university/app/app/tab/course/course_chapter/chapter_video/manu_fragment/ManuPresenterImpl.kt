/*
 * Presenter for the Manu screen, adding nothing to BasePresenter.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment

import com.obviren.university.app.app.base.BasePresenter

class ManuPresenterImpl : BasePresenter<ManuContract.ManuView>(), ManuContract.ManuPresenter {
}
