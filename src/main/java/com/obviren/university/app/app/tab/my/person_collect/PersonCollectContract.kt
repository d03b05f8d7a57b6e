/*
 * Pairs a view interface with a presenter interface bound to that view, neither adding members to
 * its base type.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class PersonCollectContract {
    interface PersonCollectContractView : BaseView
    interface PersonCollectContractPresenter : Presenter<PersonCollectContractView>
}
