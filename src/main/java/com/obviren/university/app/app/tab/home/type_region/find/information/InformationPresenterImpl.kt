/*
 * Presenter for the information screen that only keeps the RequestManager passed to it and defines
 * no requests.
 */
package com.obviren.university.app.app.tab.home.type_region.find.information

import com.zd.university.library.http.RequestManager
import com.obviren.university.app.app.base.BasePresenter

class InformationPresenterImpl(request:RequestManager):BasePresenter<InformationContract.InformationView>(),InformationContract.InformationPresenter {
    var request = request
}
