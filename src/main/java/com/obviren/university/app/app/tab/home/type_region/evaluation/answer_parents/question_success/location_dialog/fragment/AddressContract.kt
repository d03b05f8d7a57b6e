/*
 * Pairs the presenter and view interfaces for the address list; neither adds members to its base
 * type.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.fragment

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class AddressContract {
    interface AddressPresenter: Presenter<AddressView>
    interface AddressView: BaseView {

    }
}
