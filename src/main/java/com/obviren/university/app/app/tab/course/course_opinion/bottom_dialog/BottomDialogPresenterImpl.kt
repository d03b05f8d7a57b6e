/*
 * Holds the injected request manager but declares no requests, so the bottom sheet sends none.
 */
package com.obviren.university.app.app.tab.course.course_opinion.bottom_dialog

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter

class BottomDialogPresenterImpl(val request: RequestManager)
    : BasePresenter<BottomDialogContract.BottomDialogView>(),BottomDialogContract.BottomDialogPresenter {

}
