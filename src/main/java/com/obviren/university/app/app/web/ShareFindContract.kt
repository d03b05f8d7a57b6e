/*
 * Declares the view and presenter contract for fetching a share link: the presenter takes a URL
 * and reports back to the view with a FindResult.
 */
package com.obviren.university.app.app.web

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.find.FindResult

interface ShareFindContract {
    interface ShareFindView: BaseView{
        fun onResponseShareFind(result: FindResult){}
    }

    interface ShareFindPresenter: Presenter<ShareFindView>{
        fun requestShareFind(url: String){}
    }
}
