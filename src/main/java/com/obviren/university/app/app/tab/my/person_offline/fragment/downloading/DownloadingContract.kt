/*
 * Declares the view and presenter contracts for the downloading screen, neither adding members to
 * its base.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloading

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object DownloadingContract {
    interface DownloadingView : BaseView{

    }
    interface DownloadingPresenter : Presenter<DownloadingView> {
    }
}
