/*
 * Presenter for the web page screen; it adds nothing to BasePresenter.
 */
package com.obviren.university.app.app.web.web_js

import com.obviren.university.app.app.base.BasePresenter

class WebJSPresenterImpl : BasePresenter<WebJSContract.WebJSView>(), WebJSContract.WebJSPresenter {
}
