/*
 * Presenter for the downloading screen, taking all behaviour from BasePresenter with nothing
 * added.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloading

import com.obviren.university.app.app.base.BasePresenter

class DownloadingPresenterImpl : BasePresenter<DownloadingContract.DownloadingView>(), DownloadingContract.DownloadingPresenter
