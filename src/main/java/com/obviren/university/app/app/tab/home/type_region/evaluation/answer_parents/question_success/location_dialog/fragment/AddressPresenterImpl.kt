/*
 * Presenter for the address list that keeps the RequestManager handed over by AddressFragment and
 * adds nothing to BasePresenter.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.fragment

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter

class AddressPresenterImpl(var request: RequestManager):BasePresenter<AddressContract.AddressView>(),AddressContract.AddressPresenter  {

}
