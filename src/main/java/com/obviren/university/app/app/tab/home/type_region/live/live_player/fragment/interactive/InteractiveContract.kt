/*
 * Pairs a view type and a presenter type for the interactive screen, adding nothing to the base
 * interfaces.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object InteractiveContract {
    interface InteractiveView:BaseView
    interface InteractivePresenter : Presenter<InteractiveView>
}
