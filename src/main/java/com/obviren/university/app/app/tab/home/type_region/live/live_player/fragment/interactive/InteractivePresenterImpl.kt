/*
 * Presenter for the interactive view that holds a RequestManager but adds no behaviour beyond
 * BasePresenter.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter

class InteractivePresenterImpl(
        var request: RequestManager
) : BasePresenter<InteractiveContract.InteractiveView>(), InteractiveContract.InteractivePresenter {
}
