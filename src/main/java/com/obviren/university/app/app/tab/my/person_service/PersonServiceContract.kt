/*
 * Declares the view and presenter interfaces for the customer service screen, with the presenter
 * typed to that view through the base Presenter.
 */
package com.obviren.university.app.app.tab.my.person_service

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class PersonServiceContract{
    interface PersonServiceView : BaseView
    interface PersonServicePresenter : Presenter<PersonServiceView>
}
