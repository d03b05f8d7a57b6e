/*
 * Presenter for the customer service screen; it only stores the request manager and adds nothing
 * beyond BasePresenter.
 */
package com.obviren.university.app.app.tab.my.person_service

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter

class PersonServicePresenterImpl(var request: RequestManager) : BasePresenter<PersonServiceContract.PersonServiceView>() , PersonServiceContract.PersonServicePresenter{
}
