/*
 * Pairs the replay screen's presenter and view: the view requests a page by its number as a
 * string, and the presenter answers through onLiveResult.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.playback

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveResult

object PlaybackContract {
    interface PlaybackPresenter : Presenter<PlaybackView> {
        fun loadPage(page: String)
    }

    interface PlaybackView : BaseView {
        fun onLiveResult(result: HomeLiveResult)
    }
}
