/*
 * Defines the interfaces linking the favourites-list fragment and its presenter: the view asks for
 * pages and deletions, and the presenter answers through showFindResult and onSmResult.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentFind

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter as IPresenter
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectFindResult
import com.obviren.university.app.request.SMResult

object CollectFindContract {
    interface Presenter : IPresenter<View> {
        fun loadFindList(page:String,size:String)
        fun deleteFavorites(faxian_ids: String)
    }

    interface View : BaseView {
        fun showFindResult(result: PersonCollectFindResult)
        fun onSmResult(smResult: SMResult)
    }
}
