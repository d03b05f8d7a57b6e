/*
 * Binds the base presenter to the contract view and holds a RequestManager, adding no behaviour of
 * its own.
 */
package com.obviren.university.app.app.tab.my.person_collect

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter

class PersonCollectPresenterImpl(var request: RequestManager) : BasePresenter<PersonCollectContract.PersonCollectContractView>(), PersonCollectContract.PersonCollectContractPresenter {

}
