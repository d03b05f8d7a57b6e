/*
 * Pairs the presenter and view interfaces for the information screen; neither adds members to its
 * base.
 */
package com.obviren.university.app.app.tab.home.type_region.find.information

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class InformationContract {
    interface InformationPresenter : Presenter<InformationView>
    interface InformationView : BaseView
}
