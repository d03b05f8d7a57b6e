/*
 * Pairs the presenter and view interfaces used by TheHostDataActivity; neither declares any
 * members of its own.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_data

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object TheHostDataContract {

    interface TheHostDataPresenter : Presenter<TheHostDataView> {

    }

    interface TheHostDataView : BaseView {

    }
}
