/*
 * Presenter for the parents evaluation fragment. Beyond what BasePresenter provides, it only
 * stores the RequestManager passed to its constructor.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home.parents_fragment

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.parents_fragment.ParentsFragmentContract.ParentsPresenter
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.parents_fragment.ParentsFragmentContract.ParentsView

class ParentsPresenterImpl(request: RequestManager) :
    BasePresenter<ParentsView>(), ParentsPresenter {
    /**
     * Declared as a var, so the manager can be reassigned after construction.
     */
    var request: RequestManager

    init {
        this.request = request
    }
}
