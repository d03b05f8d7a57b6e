/*
 * Presenter for the baby evaluation fragment. Beyond what BasePresenter provides, it only stores
 * the RequestManager it was built with.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home.baby_fragment

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.baby_fragment.BabyFragmentContract.BabyPresenter
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.baby_fragment.BabyFragmentContract.BabyView

class BabyPresenterImpl(request: RequestManager) :
    BasePresenter<BabyView>(), BabyPresenter {
    /**
     * Declared as a var, so the manager can be reassigned after construction.
     */
    var request: RequestManager

    init {
        this.request = request
    }
}
