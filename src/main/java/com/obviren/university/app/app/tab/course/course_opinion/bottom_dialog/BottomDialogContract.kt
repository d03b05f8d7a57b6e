/*
 * Pairs an empty view interface with an empty presenter interface, adding nothing beyond the base
 * types.
 */
package com.obviren.university.app.app.tab.course.course_opinion.bottom_dialog

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object BottomDialogContract {
    interface BottomDialogView : BaseView {

    }

    interface BottomDialogPresenter: Presenter<BottomDialogView> {

    }
}
