/*
 * Presenter for TheHostDataActivity; it inherits all of its behaviour from BasePresenter and adds
 * nothing.
 */
package com.obviren.university.app.app.tab.my.person_thehost.host_data

import com.obviren.university.app.app.base.BasePresenter

class TheHostDataPresenterImpl :BasePresenter<TheHostDataContract.TheHostDataView>(), TheHostDataContract.TheHostDataPresenter {

}
