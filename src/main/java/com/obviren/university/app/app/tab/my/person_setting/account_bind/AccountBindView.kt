/*
 * Contract between the binding screen and its model. Every method has an empty default, so each
 * side overrides only the calls it handles.
 */
package com.obviren.university.app.app.tab.my.person_setting.account_bind

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.request.SMResult

interface AccountBindView : BackFinishListener {

    fun onRequestAuth(uid: String, type: String, access_token: String) {}

    fun onResponseAuth(smResult: SMResult) {}

    fun onRequestAuthRelease(type: String) {}

    fun onResponseAuthRelease(smResult: SMResult) {}


}
