/*
 * Declares the view and presenter interfaces of the web page screen; neither adds any members.
 */
package com.obviren.university.app.app.web.web_js

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

class WebJSContract {
    interface WebJSView: BaseView{

    }

    interface WebJSPresenter: Presenter<WebJSView> {

    }
}
