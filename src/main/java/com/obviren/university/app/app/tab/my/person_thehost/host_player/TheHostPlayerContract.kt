/*
 * Defines the presenter and view pair for a hosted live session. Each of the three request methods
 * takes a liveId. The view declares one callback per request, taking TheHostPlayerResult,
 * LivePlayerStatusResult and TheHostPlayerEndResult.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_player

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerStatusResult

object TheHostPlayerContract {
    interface TheHostPlayerView : BaseView {
        fun onResponseLiveStart(result: TheHostPlayerResult)
        fun onResponseLiveStatus(result: LivePlayerStatusResult)
        fun onResponseLiveStop(result: TheHostPlayerEndResult)

    }

    interface TheHostPlayerPresenter : Presenter<TheHostPlayerView> {
        fun requestLiveStart(liveId: String)
        fun requestLiveStatus(liveId: String)
        fun requestLiveStop(liveId: String)


    }

}
